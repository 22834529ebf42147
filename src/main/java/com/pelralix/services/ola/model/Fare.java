/*
 * Keeps every amount as a string, so base_fare, minimum_distance, cost_per_distance and
 * ride_cost_per_minute must be parsed before any arithmetic, and a missing one comes back as null.
 * Product.getFlatFare picks the entry whose type equals "flat_rate" ignoring case, so this field
 * decides which fare a category shows as its rate card.
 */
package com.pelralix.services.ola.model;

import java.io.Serializable;

/**
 * One fare of a category, with its amounts as numeric strings. The "flat_rate" one is the
 * rate card.
 */
public class Fare implements Serializable {

    private String type;
    private String base_fare;
    private String minimum_distance;
    private String cost_per_distance;
    private String ride_cost_per_minute;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBase_fare() {
        return base_fare;
    }

    public void setBase_fare(String base_fare) {
        this.base_fare = base_fare;
    }

    public String getMinimum_distance() {
        return minimum_distance;
    }

    public void setMinimum_distance(String minimum_distance) {
        this.minimum_distance = minimum_distance;
    }

    public String getCost_per_distance() {
        return cost_per_distance;
    }

    public void setCost_per_distance(String cost_per_distance) {
        this.cost_per_distance = cost_per_distance;
    }

    public String getRide_cost_per_minute() {
        return ride_cost_per_minute;
    }

    public void setRide_cost_per_minute(String ride_cost_per_minute) {
        this.ride_cost_per_minute = ride_cost_per_minute;
    }
}
