/*
 * Stand-in for com.google.android.gms.location.places.Place of Google Play services places: a picked
 * place with its position and address.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {

    LatLng getLatLng();

    CharSequence getAddress();
}
