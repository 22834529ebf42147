/*
 * Holds the single shortLink value returned for a shortening request; it is null until set.
 */
package com.pelralix.services.api.dto;

public class ShortenUrl {
    private String shortLink;

    public String getShortLink() {
        return shortLink;
    }

    public void setShortLink(String shortLink) {
        this.shortLink = shortLink;
    }
}
