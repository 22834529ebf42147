/*
 * Stand-in for com.google.android.gms.common.GooglePlayServicesRepairableException of
 * play-services-basement: thrown when Google Play services needs an update or to be enabled. The
 * stand-in place picker needs no Play services, so nothing here throws it.
 */
package com.google.android.gms.common;

import android.content.Intent;

public class GooglePlayServicesRepairableException extends Exception {

    public GooglePlayServicesRepairableException(int connectionStatusCode, String message, Intent intent) {
        super(message);
    }
}
