/*
 * Stand-in for com.google.android.gms.maps.model.VisibleRegion of Google Play services maps: the
 * corners of the part of the map on screen.
 */
package com.google.android.gms.maps.model;

public final class VisibleRegion {

    public final LatLng nearLeft;
    public final LatLng farRight;

    public VisibleRegion(LatLng nearLeft, LatLng farRight) {
        this.nearLeft = nearLeft;
        this.farRight = farRight;
    }
}
