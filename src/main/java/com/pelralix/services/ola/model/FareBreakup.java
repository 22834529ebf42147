package com.pelralix.services.ola.model;

import java.io.Serializable;

/**
 * One line of a trip's bill, e.g. "Base Fare" and its amount.
 */
public class FareBreakup implements Serializable {

    private String display_text;
    private double value;

    public String getDisplay_text() {
        return display_text;
    }

    public void setDisplay_text(String display_text) {
        this.display_text = display_text;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
