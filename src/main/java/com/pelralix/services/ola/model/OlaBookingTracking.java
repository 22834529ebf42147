/*
 * Holds one tracking reply for a booking, bringing together driver details, the three coordinate
 * pairs, the cab and the bill. It is Serializable, so it can be put in an Intent, but that works
 * only while every nested object is Serializable too. CabDetails and FareBreakup are. The
 * coordinates are primitive doubles that default to 0.0, while every object and list field is null
 * until the reply fills it. Code that reads trip_info or fare_breakup for a ride that is not
 * completed gets null.
 */
package com.pelralix.services.ola.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * State of a booking as track_ride reports it. booking_status is a Constants.OLA.BookingStatus
 * name; the trip info and fare breakup come once the ride is completed.
 */
public class OlaBookingTracking implements Serializable {

    private String status;
    private String booking_id;
    private String booking_status;
    private String category;
    private String driver_name;
    private String driver_number;
    private String driver_image_url;
    /**
     * A string, not a number, so it must be parsed before it can be compared or shown as a numeric
     * rating.
     */
    private String driver_rating;
    /**
     * The driver, pickup and drop coordinates are primitive doubles. A reply that leaves one out
     * yields 0.0, which cannot be told apart from a real zero coordinate.
     */
    private double driver_lat;
    private double driver_lng;
    private double pickup_lat;
    private double pickup_lng;
    private double drop_lat;
    private double drop_lng;
    private CabDetails cab_details;
    private Otp otp;
    private TripInfo trip_info;
    /**
     * A list of FareBreakup lines with numeric values, unlike Product's field of the same name,
     * which holds Fare entries with string amounts; the same name carries two different shapes.
     */
    private ArrayList<FareBreakup> fare_breakup;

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

    public String getBooking_status() {
        return booking_status;
    }

    public void setBooking_status(String booking_status) {
        this.booking_status = booking_status;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDriver_name() {
        return driver_name;
    }

    public void setDriver_name(String driver_name) {
        this.driver_name = driver_name;
    }

    public String getDriver_number() {
        return driver_number;
    }

    public void setDriver_number(String driver_number) {
        this.driver_number = driver_number;
    }

    public String getDriver_image_url() {
        return driver_image_url;
    }

    public void setDriver_image_url(String driver_image_url) {
        this.driver_image_url = driver_image_url;
    }

    public String getDriver_rating() {
        return driver_rating;
    }

    public void setDriver_rating(String driver_rating) {
        this.driver_rating = driver_rating;
    }

    public double getDriver_lat() {
        return driver_lat;
    }

    public void setDriver_lat(double driver_lat) {
        this.driver_lat = driver_lat;
    }

    public double getDriver_lng() {
        return driver_lng;
    }

    public void setDriver_lng(double driver_lng) {
        this.driver_lng = driver_lng;
    }

    public double getPickup_lat() {
        return pickup_lat;
    }

    public void setPickup_lat(double pickup_lat) {
        this.pickup_lat = pickup_lat;
    }

    public double getPickup_lng() {
        return pickup_lng;
    }

    public void setPickup_lng(double pickup_lng) {
        this.pickup_lng = pickup_lng;
    }

    public double getDrop_lat() {
        return drop_lat;
    }

    public void setDrop_lat(double drop_lat) {
        this.drop_lat = drop_lat;
    }

    public double getDrop_lng() {
        return drop_lng;
    }

    public void setDrop_lng(double drop_lng) {
        this.drop_lng = drop_lng;
    }

    public CabDetails getCab_details() {
        return cab_details;
    }

    public void setCab_details(CabDetails cab_details) {
        this.cab_details = cab_details;
    }

    public Otp getOtp() {
        return otp;
    }

    public void setOtp(Otp otp) {
        this.otp = otp;
    }

    public TripInfo getTrip_info() {
        return trip_info;
    }

    public void setTrip_info(TripInfo trip_info) {
        this.trip_info = trip_info;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this object too.
     */
    public ArrayList<FareBreakup> getFare_breakup() {
        return fare_breakup;
    }

    public void setFare_breakup(ArrayList<FareBreakup> fare_breakup) {
        this.fare_breakup = fare_breakup;
    }
}
