package com.pelralix.services.ola.model;

import java.util.ArrayList;

/**
 * Products reply for a pickup and a drop: the categories and a ride estimate for each.
 */
public class ProductList {

    private ArrayList<Product> categories;
    private ArrayList<RideEstimate> ride_estimate;

    public ArrayList<Product> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<Product> categories) {
        this.categories = categories;
    }

    public ArrayList<RideEstimate> getRide_estimate() {
        return ride_estimate;
    }

    public void setRide_estimate(ArrayList<RideEstimate> ride_estimate) {
        this.ride_estimate = ride_estimate;
    }
}
