/*
 * Stand-in for com.google.android.gms.maps.model.BitmapDescriptor of Google Play services maps: the
 * image of a marker, here the drawable resource it was made from.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
