/*
 * Serializable like Place, so a Route and both of its places serialize together.
 */
package com.pelralix.services.api.dto;

import java.io.Serializable;

/**
 * A saved route of tblRoute: a title and its source and destination places.
 */
public class Route implements Serializable {

    /**
     * The route's own id, separate from the ids of its two places.
     */
    private long id;
    private String title;
    /**
     * source and destination hold whole Place objects with coordinates, not just place ids, and
     * either one is null until it is set.
     */
    private Place source;
    private Place destination;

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

    public Place getSource() {
        return source;
    }

    public void setSource(Place source) {
        this.source = source;
    }

    public Place getDestination() {
        return destination;
    }

    public void setDestination(Place destination) {
        this.destination = destination;
    }
}
