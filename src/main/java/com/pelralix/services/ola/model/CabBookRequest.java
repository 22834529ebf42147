/*
 * Serializable so it can travel inside an Intent or Bundle, as it does when carried in
 * OlaSelectedCabDetails. The coordinates are primitive doubles, so an unset one reads as 0.0
 * rather than null, and 0.0 is a real point on the map. The category stays null until it is set.
 */
package com.pelralix.services.ola.model;

import java.io.Serializable;

/**
 * Body of a booking request: the pickup, the drop and the category to book.
 */
public class CabBookRequest implements Serializable {

    private double pickup_lat;
    private double pickup_lng;
    private double drop_lat;
    private double drop_lng;
    private String category;

    public double getPickup_lat() {
        return pickup_lat;
    }

    public void setPickup_lat(double pickup_lat) {
        this.pickup_lat = pickup_lat;
    }

    public double getPickup_lng() {
        return pickup_lng;
    }

    public void setPickup_lng(double pickup_lng) {
        this.pickup_lng = pickup_lng;
    }

    public double getDrop_lat() {
        return drop_lat;
    }

    public void setDrop_lat(double drop_lat) {
        this.drop_lat = drop_lat;
    }

    public double getDrop_lng() {
        return drop_lng;
    }

    public void setDrop_lng(double drop_lng) {
        this.drop_lng = drop_lng;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
