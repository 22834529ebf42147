/*
 * Holds one map from string keys to Policy values; the getter returns the stored map itself.
 */
package com.pelralix.services.ola.model;

import java.util.HashMap;

public class CancellationPolicies {
    private HashMap<String, Policy> category;

    public HashMap<String, Policy> getCategory() {
        return category;
    }

    public void setCategory(HashMap<String, Policy> category) {
        this.category = category;
    }
}
