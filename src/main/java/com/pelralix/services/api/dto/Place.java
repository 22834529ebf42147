/*
 * A plain Serializable bean, so a Place can be serialized on its own or inside a Route; every
 * field has a getter and a setter, and none of them checks a value.
 */
package com.pelralix.services.api.dto;

import java.io.Serializable;

/**
 * A row of tblPlace, and each end of a Route: a title, an address and its coordinates.
 */
public class Place implements Serializable {

    private long id;
    private String title;
    private String address;
    private double lat;
    /**
     * Named longitude while its partner is lat; the getters getLat and getLongitude follow the
     * field names, so keep them in step when renaming either one.
     */
    private double longitude;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
