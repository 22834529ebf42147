/*
 * Stand-in for com.google.android.gms.maps.CameraUpdateFactory of Google Play services maps.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(position);
    }

    /**
     * The centre of the bounds at the largest zoom (2 to 21) that shows them whole in a view of
     * the given size less the padding, in the scale of Projection.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        double degreesWide = bounds.northeast.longitude - bounds.southwest.longitude;
        double degreesHigh = bounds.northeast.latitude - bounds.southwest.latitude;
        double scaleX = degreesWide > 0 ? Math.max(1, width - 2 * padding) * 360.0 / (256 * degreesWide) : Double.MAX_VALUE;
        double scaleY = degreesHigh > 0 ? Math.max(1, height - 2 * padding) * 360.0 / (256 * degreesHigh) : Double.MAX_VALUE;
        double zoom = Math.log(Math.min(scaleX, scaleY)) / Math.log(2);
        return new CameraUpdate(new CameraPosition(bounds.getCenter(), (float) Math.max(2, Math.min(21, zoom))));
    }
}
