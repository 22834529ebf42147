/*
 * Carries the long address to shorten; getLongUrl and setLongUrl read and write the field
 * longDynamicLink.
 */
package com.pelralix.services.api.dto;

public class ShortenUrlRequest {
    private String longDynamicLink;

    public String getLongUrl() {
        return longDynamicLink;
    }

    public void setLongUrl(String longUrl) {
        this.longDynamicLink = longUrl;
    }
}
