/*
 * Stand-in for com.google.android.gms.maps.CameraUpdate of play-services-maps: a camera move,
 * either to a given position or to fit a box into a view of a given size.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    private final CameraPosition position;
    private final LatLngBounds bounds;
    private final int width;
    private final int height;
    private final int padding;

    CameraUpdate(CameraPosition position, LatLngBounds bounds, int width, int height, int padding) {
        this.position = position;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
        this.padding = padding;
    }

    /** The camera this update leads to: for a box, its centre at the largest zoom that shows it whole. */
    CameraPosition resolve(float density) {
        if (position != null) {
            return position;
        }
        double tile = 256 * density;
        double dx = Projection.x(bounds.northeast.longitude) - Projection.x(bounds.southwest.longitude);
        double dy = Projection.y(bounds.southwest.latitude) - Projection.y(bounds.northeast.latitude);
        double zoomX = dx > 0 ? log2(Math.max(1, width - 2 * padding) / (tile * dx)) : 21;
        double zoomY = dy > 0 ? log2(Math.max(1, height - 2 * padding) / (tile * dy)) : 21;
        float zoom = (float) Math.max(2, Math.min(21, Math.min(zoomX, zoomY)));
        return new CameraPosition(bounds.getCenter(), zoom);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
