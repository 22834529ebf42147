/*
 * Maps each category code to its list of reason strings; the map is null until set, and looking up
 * a code with no entry gives null.
 */
package com.pelralix.services.ola.model;

import java.util.HashMap;
import java.util.List;

/**
 * Cancel reasons, listed per category code.
 */
public class CancelReasonResponse {

    private HashMap<String, List<String>> category;

    public HashMap<String, List<String>> getCategory() {
        return category;
    }

    public void setCategory(HashMap<String, List<String>> category) {
        this.category = category;
    }
}
