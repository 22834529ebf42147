/*
 * Stand-in for com.google.android.gms.location.places.ui.PlacePicker of Google Play services places
 * (not served; its service is shut down). The intent opens the place picking screen,
 * PlacePickerActivity; the screen answers with the place the user gave it in the extras
 * EXTRA_LATLNG (a LatLng) and EXTRA_ADDRESS.
 */
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

public class PlacePicker {

    public static final String ACTION_PICK_PLACE = "com.google.android.gms.location.places.ui.PICK_PLACE";
    public static final String EXTRA_LATLNG = "latlng";
    public static final String EXTRA_ADDRESS = "address";

    public static class IntentBuilder {

        public Intent build(Activity activity) throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent(ACTION_PICK_PLACE).setClass(activity, PlacePickerActivity.class);
        }
    }

    public static Place getPlace(Context context, Intent intent) {
        final LatLng latLng = intent.getParcelableExtra(EXTRA_LATLNG);
        final String address = intent.getStringExtra(EXTRA_ADDRESS);
        return new Place() {
            @Override
            public LatLng getLatLng() {
                return latLng;
            }

            @Override
            public CharSequence getAddress() {
                return address;
            }
        };
    }
}
