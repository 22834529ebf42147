/*
 * Shows a dialog with no way to cancel it by back press or outside touch, over a transparent,
 * title-less window, where the user picks a FROM and a TO place with the Play services place
 * picker and then opens the live traffic screen for that route. The text-like fields and the
 * separate source and destination buttons launch the same two pickers. onActivityResult turns each
 * picked place into a Place and shows its address. A location service connected in onCreate can
 * fill srcPlace from the current fix while FROM is still blank. Validation needs a source and TO
 * text before LiveTrafficActivity starts; cancel and saved routes also dismiss the dialog and
 * finish.
 */
package com.pelralix.services.livetraffic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLng;
import com.pelralix.R;
import com.pelralix.services.api.dto.Place;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LiveTrafficDialogActivity extends Activity {
    private Button fromEditText;
    private Button toEditText;
    private Button showTrafficButton;
    private Button cancelButton;
    private AlertDialog alertDialog;
    private TextView preroutesButton;
    private View dialogView;
    private Button selectFromButton;
    private Button toButton;
    /**
     * Request codes are matched in onActivityResult; the settings check there is a separate if, so
     * a code shared with LocationService.REQUEST_CHECK_SETTINGS would run both branches.
     */
    private int DES_PLACE_PICKER_REQUEST = 2;
    /**
     * Set only by a successful destination picker result.
     */
    private Place desPlace;
    /**
     * Set either by the source picker result or by the location callback while no FROM is picked.
     */
    private Place srcPlace;
    private int SRC_PLACE_PICKER_REQUEST = 1;
    private LocationService locationService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Portrait is locked only on versions below Android O; newer versions keep the default
        // orientation.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // With a transparent window, only the AlertDialog is visible over whatever lies behind the
        // activity.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Window features must be requested before any content is added, so this precedes the
        // dialog setup.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        dialogView = View.inflate(this, R.layout.live_traffic_dialog, null);

        toEditText = dialogView.findViewById(R.id.add_dest_edittext);
        fromEditText = dialogView.findViewById(R.id.add_place_edittext);

        // Input type none: these fields get text only from picker results, never from typing.
        toEditText.setInputType(InputType.TYPE_NULL);
        toEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner stays visible until onActivityResult or a picker launch failure
                // hides it again.
                dialogView.findViewById(R.id.progress).setVisibility(View.VISIBLE);
                selectTo();
            }
        });
        fromEditText.setInputType(InputType.TYPE_NULL);
        fromEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView.findViewById(R.id.progress).setVisibility(View.VISIBLE);
                selectFrom();
            }
        });
        showTrafficButton = dialogView.findViewById(R.id.btn_show_traffic);
        cancelButton = dialogView.findViewById(R.id.cancel);
        selectFromButton = dialogView.findViewById(R.id.source);
        toButton = dialogView.findViewById(R.id.destination);
        // The spinner starts hidden; every picker launch shows it.
        dialogView.findViewById(R.id.progress).setVisibility(View.GONE);

        locationService = new LocationService(this);
        // A fix fills srcPlace while no FROM is picked; a null fix leaves it as it was. With no
        // geocoder match, the address becomes "Current location".
        locationService.setOnLocationCallback(new OnLocationCallback() {
            @Override
            public void onLocation(Location location) {
                // Checking the FROM text means a fix never overwrites a source the user already
                // picked.
                if (location != null && TextUtils.isEmpty(fromEditText.getText())) {
                    srcPlace = new Place();

                    Geocoder geocoder;
                    List<Address> addresses = null;
                    geocoder = new Geocoder(LiveTrafficDialogActivity.this, Locale.getDefault());
                    try {
                        // At most one address is asked for; an IOException leaves addresses null,
                        // so the address falls back to "Current location".
                        addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (addresses != null && !addresses.isEmpty()) {
                        String address = addresses.get(0).getAddressLine(0);
                        srcPlace.setAddress(address);
                    } else {
                        srcPlace.setAddress("Current location");
                    }
                    // Coordinates are set in both branches, so srcPlace is always usable for the
                    // LatLng built on show traffic.
                    srcPlace.setLat(location.getLatitude());
                    srcPlace.setLongitude(location.getLongitude());
                }
            }
        });
        if (locationService != null) {
            locationService.connectToGooglePlayService(this);
        }

        preroutesButton = dialogView.findViewById(R.id.presaved_routes);

        showTrafficButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // desPlace is not checked directly. TO text is only ever set together with
                // desPlace, so non-empty TO text implies a destination.
                if (validInputs()) {
                    LatLng src_latlng = new LatLng(srcPlace.getLat(), srcPlace.getLongitude());
                    LatLng dest_latlng = new LatLng(desPlace.getLat(), desPlace.getLongitude());
                    Intent intent = new Intent(LiveTrafficDialogActivity.this, LiveTrafficActivity.class);
                    // These extra keys are the contract with LiveTrafficActivity; renaming one
                    // here needs the same change where they are read.
                    intent.putExtra("fromLiveTraffic", true);
                    intent.putExtra("src_latlng", src_latlng);
                    intent.putExtra("dest_latlng", dest_latlng);
                    intent.putExtra("src", srcPlace.getAddress());
                    intent.putExtra("dest", desPlace.getAddress());
                    startActivity(intent);
                    // Dismissing before finish keeps the dialog window from outliving its
                    // activity.
                    alertDialog.dismiss();
                    finish();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // finishAndRemoveTask exists from Lollipop and also drops the task from recents;
                // finish still runs afterwards on every version.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAndRemoveTask();
                }
                finish();
            }
        });

        preroutesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LiveTrafficDialogActivity.this, MyFavRoutesActivity.class);
                startActivity(intent);
                alertDialog.dismiss();
                finish();
            }
        });
        // The separate source and destination buttons behave exactly like tapping the FROM and TO
        // fields.
        selectFromButton.setOnClickListener(v -> {
            dialogView.findViewById(R.id.progress).setVisibility(View.VISIBLE);
            selectFrom();
        });
        toButton.setOnClickListener(v -> {
            dialogView.findViewById(R.id.progress).setVisibility(View.VISIBLE);
            selectTo();
        });
        alertDialogBuilder.setTitle(null);
        alertDialogBuilder.setView(dialogView);
        // Cancelable is turned off on both builder and dialog, so only the three buttons can close
        // it.
        alertDialogBuilder.setCancelable(false);
        alertDialog = alertDialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();

    }

    /**
     * If Play services are missing or need repair, the exception is logged and the progress is
     * hidden again; no picker opens and no result arrives.
     */
    private void selectTo() {
        PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
        try {
            // The picked place comes back in onActivityResult under the destination request code.
            startActivityForResult(builder.build(this), DES_PLACE_PICKER_REQUEST);
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
            dialogView.findViewById(R.id.progress).setVisibility(View.GONE);
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
            dialogView.findViewById(R.id.progress).setVisibility(View.GONE);
        }
    }

    /**
     * Launches the picker under the source request code; its result replaces srcPlace and sets the
     * FROM text, which also stops later location fixes from replacing it.
     */
    private void selectFrom() {
        PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
        try {
            startActivityForResult(builder.build(this), SRC_PLACE_PICKER_REQUEST);
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
            dialogView.findViewById(R.id.progress).setVisibility(View.GONE);
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
            dialogView.findViewById(R.id.progress).setVisibility(View.GONE);
        }
    }

    /**
     * Returns false and shows a toast when a place is missing. With no source and location on, it
     * asks for updates, so a later fix can fill srcPlace and a second tap may pass. Example: FROM
     * blank, no fix yet, location on, then toast, registration, false.
     */
    private boolean validInputs() {
        if (srcPlace == null) {
            Toast.makeText(getBaseContext(), "Please select FROM location.", Toast.LENGTH_SHORT).show();
            if (locationService.isLocationEnabled()) {
                locationService.registerLocationUpdateCallback();
            } else {
                Toast.makeText(getBaseContext(), "Location is off.", Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        // Trimmed, so a TO of only spaces counts as missing.
        if (TextUtils.isEmpty(toEditText.getText().toString().trim())) {
            Toast.makeText(getBaseContext(), "Please select TO location.", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        // Runs first for every result, including canceled pickers, so the spinner never stays
        // stuck.
        if (dialogView != null) dialogView.findViewById(R.id.progress).setVisibility(View.GONE);
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the location settings request
        if (requestCode == LocationService.REQUEST_CHECK_SETTINGS) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    if (locationService != null) {
                        // The user accepted the settings change, so periodic location updates can
                        // start.
                        locationService.startPeriodicUpdates();
                    }
                    break;
                case Activity.RESULT_CANCELED:
                    Toast.makeText(LiveTrafficDialogActivity.this, "Location is disabled!", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
        if (requestCode == SRC_PLACE_PICKER_REQUEST) {
            // A canceled pick keeps the earlier srcPlace and FROM text.
            if (resultCode == RESULT_OK) {
                com.google.android.gms.location.places.Place place = PlacePicker.getPlace(this, data);
                srcPlace = new Place();
                srcPlace.setAddress(place.getAddress().toString());
                srcPlace.setLat(place.getLatLng().latitude);
                srcPlace.setLongitude(place.getLatLng().longitude);
                // Non-empty FROM text makes the location callback skip later fixes.
                fromEditText.setText(place.getAddress().toString());
            }
        } else if (requestCode == DES_PLACE_PICKER_REQUEST) {
            if (resultCode == RESULT_OK) {
                com.google.android.gms.location.places.Place place = PlacePicker.getPlace(this, data);
                // A new Place replaces any earlier destination instead of updating it.
                desPlace = new Place();
                desPlace.setAddress(place.getAddress().toString());
                desPlace.setLat(place.getLatLng().latitude);
                desPlace.setLongitude(place.getLatLng().longitude);
                // The only place the TO text is set, which validInputs relies on.
                toEditText.setText(place.getAddress().toString());
            }
        }
    }
}
