/*
 * Serializable value holder for one estimate: a category label, a distance, a travel time in
 * minutes, and a low and a high amount. All numbers are floats, and every accessor stores or
 * returns its field unchanged with no checks.
 */
package com.pelralix.services.ola.model;

import java.io.Serializable;

public class RideEstimate implements Serializable {

    private String category;
    private float distance;
    private float travel_time_in_minutes;
    /**
     * Unset float fields default to 0, so a zero minimum and maximum cannot be told apart from an
     * estimate that really is zero.
     */
    private float amount_min;
    private float amount_max;


    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getTravel_time_in_minutes() {
        return travel_time_in_minutes;
    }

    public void setTravel_time_in_minutes(float travel_time_in_minutes) {
        this.travel_time_in_minutes = travel_time_in_minutes;
    }

    public float getAmount_min() {
        return amount_min;
    }

    public void setAmount_min(float amount_min) {
        this.amount_min = amount_min;
    }

    public float getAmount_max() {
        return amount_max;
    }

    public void setAmount_max(float amount_max) {
        this.amount_max = amount_max;
    }
}
