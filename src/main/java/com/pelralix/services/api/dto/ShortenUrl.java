package com.pelralix.services.api.dto;

public class ShortenUrl {
    private String shortLink;

    /**
     * Despite the name, getId and setId read and write shortLink.
     */
    public String getId() {
        return shortLink;
    }

    public void setId(String shortLink) {
        this.shortLink = shortLink;
    }
}
