package com.pelralix.services.ola.model;

import java.io.Serializable;

/**
 * A measured value with its unit, e.g. 12.4 km or 31 minutes. It is printed by concatenation,
 * after which its callers write the unit themselves, so toString gives the value alone.
 */
public class Distance implements Serializable {

    private String value;
    private String unit;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    @Override
    public String toString() {
        return value;
    }
}
