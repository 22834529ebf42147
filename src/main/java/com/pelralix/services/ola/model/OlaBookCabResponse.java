package com.pelralix.services.ola.model;

/**
 * Reply to a booking request. status is "SUCCESS" when the booking is made; otherwise message
 * says why not.
 */
public class OlaBookCabResponse {

    private String status;
    private String booking_id;
    private String message;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBooking_id() {
        return booking_id;
    }

    public void setBooking_id(String booking_id) {
        this.booking_id = booking_id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
