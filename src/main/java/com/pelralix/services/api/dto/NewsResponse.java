/*
 * Gson fills articles from the JSON key of the same name; it stays null when that key is absent.
 */
package com.pelralix.services.api.dto;

import java.util.ArrayList;

/**
 * The articles of one news section.
 */
public class NewsResponse {

    private ArrayList<Article> articles;

    public ArrayList<Article> getArticles() {
        return articles;
    }

    public void setArticles(ArrayList<Article> articles) {
        this.articles = articles;
    }
}
