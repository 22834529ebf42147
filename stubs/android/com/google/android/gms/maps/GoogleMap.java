/*
 * Stand-in for com.google.android.gms.maps.GoogleMap of Google Play services maps: keeps its
 * camera, markers, traffic layer and listeners (getMarkers lists the markers; the real map has no
 * such list). A camera move tells the listeners on the main looper, as the map
 * does: move started, then idle. Its view shows the titles of its markers and whether traffic is on.
 */
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface OnCameraMoveStartedListener {
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    private final TextView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2);
    private final List<Marker> markers = new ArrayList<>();
    private boolean trafficEnabled;
    private boolean myLocationEnabled;
    private OnCameraMoveStartedListener onCameraMoveStartedListener;
    private OnCameraIdleListener onCameraIdleListener;

    GoogleMap(TextView view) {
        this.view = view;
        show();
    }

    private void show() {
        if (view != null) {
            List<String> lines = new ArrayList<>();
            for (Marker marker : markers) {
                if (!TextUtils.isEmpty(marker.getTitle())) {
                    lines.add(marker.getTitle());
                }
            }
            lines.add(trafficEnabled ? "Traffic on" : "Traffic off");
            view.setText(TextUtils.join("\n", lines));
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        show();
        return marker;
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
        show();
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onCameraMoveStartedListener != null) {
                    onCameraMoveStartedListener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
                }
                if (onCameraIdleListener != null) {
                    onCameraIdleListener.onCameraIdle();
                }
            }
        });
    }

    /**
     * Jumps straight to the target, as moveCamera does; the real map moves the camera there
     * gradually over time.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /**
     * Linear in degrees, unlike the real map's Mercator projection, so latitudes far from the
     * target land on other pixels than on a real map.
     */
    public Projection getProjection() {
        return new Projection(cameraPosition, view != null ? view.getWidth() : 0, view != null ? view.getHeight() : 0);
    }

    /**
     * Only stores the flag; the real map shows the my-location layer and throws SecurityException
     * when location permission is missing.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        onCameraMoveStartedListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }
}
