package com.pelralix.services.livetraffic;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

/**
 * Location fixes for the live traffic and cab screens, from the platform LocationManager (GPS and
 * network providers), delivered to the OnLocationCallback, never null. It asks for the location
 * permission itself and, when location is off, opens the location settings with request code
 * 1001, which its host activities handle in onActivityResult.
 */
public class LocationService implements LocationListener {

    private static final int REQUEST_CHECK_SETTINGS = 1001;
    private static final int REQUEST_LOCATION_PERMISSION = 1002;
    private static final long UPDATE_INTERVAL = 10000;
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final Activity activity;
    private final LocationManager locationManager;
    private OnLocationCallback onLocationCallback;

    public LocationService(Activity activity) {
        this.activity = activity;
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setOnLocationCallback(OnLocationCallback onLocationCallback) {
        this.onLocationCallback = onLocationCallback;
    }

    /**
     * Starts the updates. Without the permission it asks for it, and with location off it asks the
     * user to turn it on (request code 1001).
     */
    public void connectToGooglePlayService(Activity activity) {
        if (!hasPermission()) {
            requestPermission(activity);
        } else if (!isLocationEnabled()) {
            activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CHECK_SETTINGS);
        } else {
            startPeriodicUpdates();
        }
    }

    public boolean isLocationEnabled() {
        for (String provider : PROVIDERS) {
            if (locationManager.isProviderEnabled(provider)) {
                return true;
            }
        }
        return false;
    }

    /** Starts the updates again, so that a fix arrives. */
    public void registerLocationUpdateCallback() {
        stopLocationUpdate();
        startPeriodicUpdates();
    }

    /**
     * Requests updates from every enabled provider, and hands over the latest known fix first.
     * Without the permission it asks for it instead.
     */
    public void startPeriodicUpdates() {
        if (!hasPermission()) {
            requestPermission(activity);
            return;
        }
        Location lastKnown = null;
        for (String provider : PROVIDERS) {
            if (locationManager.isProviderEnabled(provider)) {
                locationManager.requestLocationUpdates(provider, UPDATE_INTERVAL, 0, this, Looper.getMainLooper());
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (lastKnown == null || location.getTime() > lastKnown.getTime())) {
                    lastKnown = location;
                }
            }
        }
        if (lastKnown != null) {
            // Posted, like a real fix, so the host finishes setting up (e.g. its map) first.
            final Location fix = lastKnown;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    onLocationChanged(fix);
                }
            });
        }
    }

    public void stopLocationUpdate() {
        locationManager.removeUpdates(this);
    }

    private static void requestPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSION);
    }

    private boolean hasPermission() {
        return ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (onLocationCallback != null && location != null) {
            onLocationCallback.onLocation(location);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
