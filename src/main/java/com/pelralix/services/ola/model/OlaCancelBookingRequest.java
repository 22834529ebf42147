package com.pelralix.services.ola.model;

/**
 * Body of a cancel request: the booking and the reason picked.
 */
public class OlaCancelBookingRequest {

    private String booking_id;
    private String reason;

    public String getBooking_id() {
        return booking_id;
    }

    public void setBooking_id(String booking_id) {
        this.booking_id = booking_id;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
