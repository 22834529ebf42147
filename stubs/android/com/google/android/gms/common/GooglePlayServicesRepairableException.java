/*
 * Stand-in for com.google.android.gms.common.GooglePlayServicesRepairableException of Google Play
 * services: Play services are installed but need an update or repair.
 */
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {

    public GooglePlayServicesRepairableException(String message) {
        super(message);
    }
}
