/*
 * Stand-in for com.google.android.gms.location.places.Place of play-services-places (not served;
 * its backend is shut down): the place the user picked, its address and coordinates.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {

    CharSequence getAddress();

    LatLng getLatLng();
}
