package com.pelralix.services.ola.model;

import java.util.ArrayList;

/**
 * Products reply for a pickup alone: the categories near it.
 */
public class OlaNearByProducts {

    private ArrayList<Product> categories;

    public ArrayList<Product> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<Product> categories) {
        this.categories = categories;
    }
}
