/*
 * Stand-in for com.google.android.gms.common.GooglePlayServicesNotAvailableException of
 * play-services-basement: thrown when Google Play services is missing. The stand-in place picker
 * needs no Play services, so nothing here throws it.
 */
package com.google.android.gms.common;

public final class GooglePlayServicesNotAvailableException extends Exception {

    public GooglePlayServicesNotAvailableException(int errorCode) {
        super("Google Play services is not available (" + errorCode + ")");
    }
}
