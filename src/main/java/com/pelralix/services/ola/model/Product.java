package com.pelralix.services.ola.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One cab category. eta is in minutes, or "-1" when no cab of the category is near the pickup.
 */
public class Product implements Serializable {

    private String id;
    private String display_name;
    private String eta;
    private String image;
    private ArrayList<Fare> fare_breakup;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public String getEta() {
        return eta;
    }

    public void setEta(String eta) {
        this.eta = eta;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public ArrayList<Fare> getFare_breakup() {
        return fare_breakup;
    }

    public void setFare_breakup(ArrayList<Fare> fare_breakup) {
        this.fare_breakup = fare_breakup;
    }

    /**
     * The "flat_rate" entry of fare_breakup, or null when there is none.
     */
    public Fare getFlatFare() {
        for (Fare fare : fare_breakup) {
            if ("flat_rate".equalsIgnoreCase(fare.getType())) {
                return fare;
            }
        }
        return null;
    }

    public String getBaseFare() {
        return getFlatFare().getBase_fare();
    }
}
