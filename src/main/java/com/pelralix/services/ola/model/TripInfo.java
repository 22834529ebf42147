/*
 * Serializable holder for one trip's money and measures. It keeps an advance mode string, the
 * advance, discount, payable and total amounts as doubles, and wait time, trip time and distance
 * each as a Distance object. The accessors only store and return fields, so no amount here is
 * worked out from another.
 */
package com.pelralix.services.ola.model;

import java.io.Serializable;

public class TripInfo implements Serializable {
    private String mode_of_advance;
    private double advance;
    private double discount;
    /**
     * Both time fields use the Distance type, the same type as the distance field below.
     */
    private Distance wait_time;
    private Distance trip_time;
    private Distance distance;
    private double payable_amount;

    /**
     * amount is kept separate from payable_amount, and nothing here relates the two; either one
     * reads 0 when it was never set.
     */
    private double amount;

    public String getMode_of_advance() {
        return mode_of_advance;
    }

    public void setMode_of_advance(String mode_of_advance) {
        this.mode_of_advance = mode_of_advance;
    }

    public double getAdvance() {
        return advance;
    }

    public void setAdvance(double advance) {
        this.advance = advance;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public Distance getWait_time() {
        return wait_time;
    }

    public void setWait_time(Distance wait_time) {
        this.wait_time = wait_time;
    }

    public Distance getTrip_time() {
        return trip_time;
    }

    public void setTrip_time(Distance trip_time) {
        this.trip_time = trip_time;
    }

    public Distance getDistance() {
        return distance;
    }

    public void setDistance(Distance distance) {
        this.distance = distance;
    }

    public double getPayable_amount() {
        return payable_amount;
    }

    public void setPayable_amount(double payable_amount) {
        this.payable_amount = payable_amount;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
