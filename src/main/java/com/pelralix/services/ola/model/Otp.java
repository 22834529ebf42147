/*
 * Serializable wrapper that holds a single StartTrip through a plain getter and setter.
 */
package com.pelralix.services.ola.model;

import java.io.Serializable;

public class Otp implements Serializable {
    private StartTrip start_trip;

    public StartTrip getStart_trip() {
        return start_trip;
    }

    public void setStart_trip(StartTrip start_trip) {
        this.start_trip = start_trip;
    }
}
