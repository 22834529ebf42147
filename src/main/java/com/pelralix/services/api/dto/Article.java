/*
 * Plain holder whose four strings are read and written only through matching getters and setters,
 * with no checks.
 */
package com.pelralix.services.api.dto;

/**
 * A news article of a NewsResponse: title, description, link and image address.
 */
public class Article {

    /**
     * Each field stays null until its setter runs, and the getters return it unchanged.
     */
    private String title;
    private String description;
    private String url;
    private String urlToImage;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlToImage() {
        return urlToImage;
    }

    public void setUrlToImage(String urlToImage) {
        this.urlToImage = urlToImage;
    }
}
