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
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

/**
 * Gives the host activity the device location: fixes from the platform LocationManager go to the
 * OnLocationCallback on the main thread. It asks for the location permission itself, and when
 * location is off it asks the user to turn it on with request code 1001, whose result the host
 * handles in onActivityResult.
 */
public class LocationService implements LocationListener {

    public static final int REQUEST_CHECK_SETTINGS = 1001;
    private static final int REQUEST_LOCATION_PERMISSION = 1002;
    private static final long UPDATE_INTERVAL = 10000;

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
     * There are no Play services here: this checks the permission and the location setting, then
     * starts the updates.
     */
    public void connectToGooglePlayService(Activity activity) {
        if (!hasPermission()) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSION);
        } else if (!isLocationEnabled()) {
            activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CHECK_SETTINGS);
        } else {
            startPeriodicUpdates();
        }
    }

    /** Whether a location provider (GPS or network) is on. */
    public boolean isLocationEnabled() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /** Starts the updates again so that a fix arrives, asking for the permission first if needed. */
    public void registerLocationUpdateCallback() {
        connectToGooglePlayService(activity);
    }

    public void startPeriodicUpdates() {
        if (!hasPermission()) {
            return;
        }
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider)) {
                locationManager.requestLocationUpdates(provider, UPDATE_INTERVAL, 0, this, Looper.getMainLooper());
            }
        }
    }

    public void stopLocationUpdate() {
        locationManager.removeUpdates(this);
    }

    private boolean hasPermission() {
        return ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (onLocationCallback != null) {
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
