package com.pelralix.services.ola.model;

/**
 * Reply to a cancel request, with the text to show.
 */
public class OlaCancelBookingResponse {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
