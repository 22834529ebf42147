/*
 * Bundles what is needed about one chosen cab: the pickup and drop addresses as text, the
 * CabBookRequest with coordinates and category, the chosen Product and its RideEstimate. Being
 * Serializable lets it travel in an Intent, but only if every field type is Serializable.
 * CabBookRequest and Product are; RideEstimate must be as well.
 */
package com.pelralix.services.ola.model;

import java.io.Serializable;

/**
 * The cab picked from the list, handed to the booking screen.
 */
public class OlaSelectedCabDetails implements Serializable {

    private String pickupAddress;
    private String dropAddress;
    private CabBookRequest cabBookRequest;
    private Product product;
    private RideEstimate rideEstimate;

    public String getPickupAddress() {
        return pickupAddress;
    }

    public void setPickupAddress(String pickupAddress) {
        this.pickupAddress = pickupAddress;
    }

    public String getDropAddress() {
        return dropAddress;
    }

    public void setDropAddress(String dropAddress) {
        this.dropAddress = dropAddress;
    }

    public CabBookRequest getCabBookRequest() {
        return cabBookRequest;
    }

    public void setCabBookRequest(CabBookRequest cabBookRequest) {
        this.cabBookRequest = cabBookRequest;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public RideEstimate getRideEstimate() {
        return rideEstimate;
    }

    public void setRideEstimate(RideEstimate rideEstimate) {
        this.rideEstimate = rideEstimate;
    }
}
