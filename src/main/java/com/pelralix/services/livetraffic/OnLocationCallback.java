/*
 * Single-method callback through which a LocationService delivers a Location, possibly null, to
 * its listener.
 */
package com.pelralix.services.livetraffic;

import android.location.Location;

public interface OnLocationCallback {
    void onLocation(Location location);
}
