package com.pelralix.services.ola.model;

import java.io.Serializable;

/**
 * The code the rider tells the driver to start the trip.
 */
public class StartTrip implements Serializable {

    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
