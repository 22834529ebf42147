/*
 * Stand-in for com.google.android.gms.common.GooglePlayServicesNotAvailableException of Google Play
 * services: Play services are missing on the device.
 */
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {

    public GooglePlayServicesNotAvailableException(String message) {
        super(message);
    }
}
