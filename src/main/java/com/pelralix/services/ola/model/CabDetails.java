/*
 * Holds the cab's number, model and colour as strings, each null until set. It is Serializable so
 * that OlaBookingTracking, which holds one, can be serialized along with it.
 */
package com.pelralix.services.ola.model;

import java.io.Serializable;

/**
 * The cab of a booking.
 */
public class CabDetails implements Serializable {

    private String cab_number;
    private String car_model;
    private String car_color;

    public String getCab_number() {
        return cab_number;
    }

    public void setCab_number(String cab_number) {
        this.cab_number = cab_number;
    }

    public String getCar_model() {
        return car_model;
    }

    public void setCar_model(String car_model) {
        this.car_model = car_model;
    }

    public String getCar_color() {
        return car_color;
    }

    public void setCar_color(String car_color) {
        this.car_color = car_color;
    }
}
