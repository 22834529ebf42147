/*
 * Lists the saved favourite routes and lets the user add, edit, delete or open them. Routes are
 * read from DataSource in onCreate into places, and PlacesAdapter shows that same list. A tap on a
 * row reaches the item-click switch, which opens the delete dialog, the edit dialog or
 * LiveTrafficActivity. The add and edit dialogs fill the shared srcPlace and desPlace fields
 * through the place picker (results arrive in onActivityResult) or, for the source only, through
 * the location callback. A dialog's save button writes to DataSource and then updates the list and
 * adapter in place.
 */
package com.pelralix.services.livetraffic;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.inputmethod.keyboard.sqlite.DataSource;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLng;
import com.pelralix.R;
import com.pelralix.services.api.dto.Place;
import com.pelralix.services.api.dto.Route;
import com.pelralix.services.baseactivity.BaseActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MyFavRoutesActivity extends BaseActivity {

    private Button addRouteButton;
    private RecyclerView placesRecyclerView;
    private PlacesAdapter placesAdapter;
    private Button destinationTextView;
    private Button sourceTextView;
    private EditText routesTitle;
    private Button cancelButton;
    private DataSource dataSource;
    /**
     * Loaded from DataSource in onCreate and handed to the adapter by reference, so every add or
     * remove here changes what the adapter shows once it is notified.
     */
    private ArrayList<Route> places = new ArrayList<>();
    /**
     * Point at the FROM and TO fields of whichever dialog was opened last, because both dialogs
     * reassign them; picker results and the location callback write to or read these fields.
     */
    private TextView fromEditText, toEditText;
    private LocationService locationService;
    /**
     * Shared by the add and edit dialogs, the picker results and the location callback; a save
     * reads whatever they hold at that moment, and a null value blocks the save.
     */
    private Place srcPlace;
    private Place desPlace;

    /**
     * Request codes for the two place-picker launches; onActivityResult uses them to tell which
     * side of the route a picked place belongs to.
     */
    private int SRC_PLACE_PICKER_REQUEST = 1;
    private int DES_PLACE_PICKER_REQUEST = 2;
    private String placeTitle;

    /**
     * The add or edit dialog currently shown; click listeners and picker error paths look up its
     * progress view through it.
     */
    private AlertDialog dialog;
    /**
     * Set together by the item-click listener and read later by the delete and edit dialogs;
     * selectedPosition stays -1 until the first row tap.
     */
    private Route place = null;
    private int selectedPosition = -1;
    private String reversePlaceTitle;
    private Button addFAB;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_places);
        dataSource = new DataSource(this);
        // The list is re-read from the database each time the activity is created, so it matches
        // what earlier add, edit and delete actions stored.
        places = dataSource.getRoutes();
        addFAB = (Button) findViewById(R.id.add_btn);
        addFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddPlaceDialog();

            }
        });

        placesRecyclerView = (RecyclerView) findViewById(R.id.places_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        placesRecyclerView.setLayoutManager(layoutManager);
        placesAdapter = new PlacesAdapter(this, places);
        // The adapter sends row, delete-icon and edit-icon taps here with the tapped view, and the
        // switch tells them apart by view id.
        placesAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (places != null) {
                    selectedPosition = position;
                    place = places.get(position);
                    int viewId = v.getId();
                    switch (viewId) {
                        case R.id.delete:
                            showDeleteDialog();
                            break;
                        case R.id.edit:
                            showEditPlaceDialog();
                            break;
                        // Any other view, which is the row itself, opens LiveTrafficActivity with
                        // both ends as LatLng extras plus their address strings. For example, a
                        // route from 12.9,77.6 to 13.0,77.7 sends LatLng(12.9,77.6) under
                        // src_latlng and LatLng(13.0,77.7) under dest_latlng.
                        default:
                            double srcLat = place.getSource().getLat();
                            double srcLng = place.getSource().getLongitude();
                            LatLng srcLatLng = new LatLng(srcLat, srcLng);
                            double destLat = place.getDestination().getLat();
                            double destLng = place.getDestination().getLongitude();
                            LatLng destLatLng = new LatLng(destLat, destLng);
                            Intent intent = new Intent(MyFavRoutesActivity.this, LiveTrafficActivity.class);
                            intent.putExtra("src_latlng", srcLatLng);
                            intent.putExtra("dest_latlng", destLatLng);
                            intent.putExtra("src", place.getSource().getAddress());
                            intent.putExtra("dest", place.getDestination().getAddress());
                            startActivity(intent);
                            break;
                    }
                }
            }
        });

        // The callback set here is how a device location can become the route's FROM place without
        // the picker.
        locationService = new LocationService(this);
        locationService.setOnLocationCallback(new OnLocationCallback() {
            @Override
            public void onLocation(Location location) {
                // A fix fills srcPlace unless the route dialog's FROM shows a place, picked or
                // loaded for editing; a null fix leaves srcPlace as it was.
                if (location == null || (fromEditText != null && !TextUtils.isEmpty(fromEditText.getText()))) {
                    return;
                }
                srcPlace = new Place();
                List<Address> address = null;
                // Reverse-geocodes the fix to at most one address. An IOException or an empty
                // result falls back to the label "Current location", and the coordinates are still
                // stored.
                Geocoder geocoder = new Geocoder(MyFavRoutesActivity.this, Locale.getDefault());
                try {
                    if (location != null) {
                        address = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (address != null && !address.isEmpty()) {
                    String addressLine = address.get(0).getAddressLine(0);
                    srcPlace.setAddress(addressLine);
                } else {
                    srcPlace.setAddress("Current location");
                }
                if (location != null) {
                    srcPlace.setLat(location.getLatitude());
                    srcPlace.setLongitude(location.getLongitude());
                }
            }
        });
        // Connecting happens once, at creation. A later location result, or the settings result
        // handled in onActivityResult, carries the flow on from there.
        if (locationService != null) {
            locationService.connectToGooglePlayService(this);
        }
        placesRecyclerView.setAdapter(placesAdapter);
        initToolbar();
        setToolbarTitle(getString(R.string.str_fur));
    }

    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MyFavRoutesActivity.this);
        builder.setTitle("Delete route");
        builder.setMessage("Do you want to delete the route?");

        // The database row is deleted first, by the route's id, and then the same index is removed
        // from the list and the adapter; both steps use the place and selectedPosition captured by
        // the last row tap.
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                dataSource.deleteRoute(place.getId());
                places.remove(selectedPosition);
                placesAdapter.notifyItemRemoved(selectedPosition);
                // Rebind the following rows so their position tags stay in sync with the list
                placesAdapter.notifyItemRangeChanged(selectedPosition, places.size() - selectedPosition);
                Toast.makeText(MyFavRoutesActivity.this, "Route deleted successfully.", Toast.LENGTH_SHORT).show();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void showEditPlaceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MyFavRoutesActivity.this);
        builder.setTitle(getString(R.string.str_add_route));
        // Reuses the add dialog's layout, so the field ids and picker wiring match
        // showAddPlaceDialog; only the button text and the save action differ.
        View dialogView = getLayoutInflater().inflate(R.layout.add_place_dialog, null);
        fromEditText = (TextView) dialogView.findViewById(R.id.add_place_edittext);
        toEditText = (TextView) dialogView.findViewById(R.id.add_dest_edittext);
        fromEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.findViewById(R.id.progress).setVisibility(View.VISIBLE);
                selectSource();
            }
        });
        toEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.findViewById(R.id.progress).setVisibility(View.VISIBLE);
                selectDestination();
            }
        });
        routesTitle = (EditText) dialogView.findViewById(R.id.route_title);
        sourceTextView = (Button) dialogView.findViewById(R.id.source);
        destinationTextView = (Button) dialogView.findViewById(R.id.destination);
        cancelButton = (Button) dialogView.findViewById(R.id.cancel);
        addRouteButton = (Button) dialogView.findViewById(R.id.btn_add_route);
        addRouteButton.setText("Update");

        // Pre-fills the dialog from the tapped route. Because FROM is then non-empty, the location
        // callback will not overwrite srcPlace while this dialog is open.
        fromEditText.setText(place.getSource().getAddress());
        toEditText.setText(place.getDestination().getAddress());
        routesTitle.setText(place.getTitle());
        // Places the cursor after the existing title, so typing appends to it.
        routesTitle.setSelection(place.getTitle().length());

        // Seeding the shared fields with the route's own places means a save with no new pick
        // keeps both ends unchanged.
        srcPlace = place.getSource();
        desPlace = place.getDestination();

        addRouteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order, FROM, then TO text, then title, and only the first
                // missing item is reported per tap.
                if (srcPlace == null) {
                    Toast.makeText(getBaseContext(), "Please select FROM location.", Toast.LENGTH_SHORT).show();
                    // With location on, this registers for location updates. The onLocation
                    // callback from onCreate is what assigns srcPlace, so the user taps Update
                    // again once a fix has arrived.
                    if (locationService.isLocationEnabled()) {
                        locationService.registerLocationUpdateCallback();
                    } else {
                        Toast.makeText(getBaseContext(), "Location is off.", Toast.LENGTH_SHORT).show();
                    }
                } else if (TextUtils.isEmpty(toEditText.getText().toString().trim())) {
                    Toast.makeText(getBaseContext(), "Please select TO", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(routesTitle.getText().toString().trim())) {
                    Toast.makeText(getBaseContext(), "Please enter Route Name", Toast.LENGTH_SHORT).show();
                } else {
                    placeTitle = routesTitle.getText().toString().trim();
                    // place is the same object held in places at selectedPosition, so setting its
                    // fields changes the displayed list directly. updateRoute stores it, and
                    // notifyItemChanged redraws just that row.
                    place.setTitle(placeTitle);
                    if (srcPlace == null) {
                        Toast.makeText(getBaseContext(), "Please select Pick Up location.", Toast.LENGTH_SHORT).show();
                    } else if (desPlace == null) {
                        Toast.makeText(getBaseContext(), "Please select Drop location.", Toast.LENGTH_SHORT).show();
                    } else {
                        place.setDestination(desPlace);
                        place.setSource(srcPlace);
                        dataSource.updateRoute(place);
                        placesAdapter.notifyItemChanged(selectedPosition);
                        Toast.makeText(getBaseContext(), "Route updated successfully", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sourceTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.findViewById(R.id.progress).setVisibility(View.VISIBLE);
                selectSource();
            }
        });
        destinationTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.findViewById(R.id.progress).setVisibility(View.VISIBLE);
                selectDestination();
            }
        });
        builder.setView(dialogView);
        // Not cancelable by back or outside touch, so the dialog closes only through Cancel or a
        // successful save.
        builder.setCancelable(false);
        dialog = builder.create();
        dialog.show();
    }

    private void showAddPlaceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MyFavRoutesActivity.this);
        builder.setTitle(getString(R.string.str_add_route));
        View dialogView = getLayoutInflater().inflate(R.layout.add_place_dialog, null);
        fromEditText = (TextView) dialogView.findViewById(R.id.add_place_edittext);
        toEditText = (TextView) dialogView.findViewById(R.id.add_dest_edittext);
        fromEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.findViewById(R.id.progress).setVisibility(View.VISIBLE);
                selectSource();
            }
        });
        toEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.findViewById(R.id.progress).setVisibility(View.VISIBLE);
                selectDestination();
            }
        });
        routesTitle = (EditText) dialogView.findViewById(R.id.route_title);
        sourceTextView = (Button) dialogView.findViewById(R.id.source);
        destinationTextView = (Button) dialogView.findViewById(R.id.destination);
        cancelButton = (Button) dialogView.findViewById(R.id.cancel);
        addRouteButton = (Button) dialogView.findViewById(R.id.btn_add_route);
        // Same validation order as the edit dialog, but a successful save stores two new routes
        // instead of changing one.
        addRouteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (srcPlace == null) {
                    Toast.makeText(getBaseContext(), "Please select FROM location.", Toast.LENGTH_SHORT).show();
                    if (locationService.isLocationEnabled()) {
                        locationService.registerLocationUpdateCallback();
                    } else {
                        Toast.makeText(getBaseContext(), "Location is off.", Toast.LENGTH_SHORT).show();
                    }
                } else if (TextUtils.isEmpty(toEditText.getText().toString().trim())) {
                    Toast.makeText(getBaseContext(), "Please select TO", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(routesTitle.getText().toString().trim())) {
                    Toast.makeText(getBaseContext(), "Please enter Route Name", Toast.LENGTH_SHORT).show();
                } else {
                    placeTitle = routesTitle.getText().toString().trim();
                    // The return title prefixes the entered name, so "Office" yields "Return
                    // Office"; the adapter colours that "Return " prefix when it shows the row.
                    reversePlaceTitle = ("Return " + routesTitle.getText().toString().trim());
                    Route place = new Route();
                    Route reversePlace = new Route();
                    place.setTitle(placeTitle);
                    reversePlace.setTitle(reversePlaceTitle);
                    if (srcPlace == null) {
                        Toast.makeText(getBaseContext(), "Please select Pick Up location.", Toast.LENGTH_SHORT).show();
                    } else if (desPlace == null) {
                        Toast.makeText(getBaseContext(), "Please select Drop location.", Toast.LENGTH_SHORT).show();
                    } else {
                        place.setDestination(desPlace);
                        place.setSource(srcPlace);
                        // The reverse route swaps ends and shares the same two Place objects as
                        // the forward route.
                        reversePlace.setDestination(srcPlace);
                        reversePlace.setSource(desPlace);
                        // Ids returned by insertRoute are kept on the Route objects, so a later
                        // delete or update finds their rows.
                        place.setId(dataSource.insertRoute(place));
                        reversePlace.setId(dataSource.insertRoute(reversePlace));
                        places.add(place);
                        places.add(reversePlace);
                        // Passing the same list back makes the adapter call notifyDataSetChanged,
                        // which redraws both appended rows.
                        placesAdapter.setRoutes(places);
                        Toast.makeText(getBaseContext(), "Route is added successfully", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sourceTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.findViewById(R.id.progress).setVisibility(View.VISIBLE);
                selectSource();
            }
        });
        destinationTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.findViewById(R.id.progress).setVisibility(View.VISIBLE);
                selectDestination();
            }
        });
        builder.setView(dialogView);
        builder.setCancelable(false);
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Opens the place picker for the destination. If Play services is missing or needs repair, the
     * exception is logged, no picker appears and the progress shown for it is hidden again.
     */
    private void selectDestination() {
        PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
        try {
            startActivityForResult(builder.build(MyFavRoutesActivity.this), DES_PLACE_PICKER_REQUEST);
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
            dialog.findViewById(R.id.progress).setVisibility(View.GONE);
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
            dialog.findViewById(R.id.progress).setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors selectDestination for the FROM side; its result comes back under
     * SRC_PLACE_PICKER_REQUEST.
     */
    private void selectSource() {
        PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
        try {
            startActivityForResult(builder.build(MyFavRoutesActivity.this), SRC_PLACE_PICKER_REQUEST);
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
            dialog.findViewById(R.id.progress).setVisibility(View.GONE);
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
            dialog.findViewById(R.id.progress).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning result hides the dialog's progress view, including a picker the user
        // backed out of.
        if (dialog != null) {
            dialog.findViewById(R.id.progress).setVisibility(View.GONE);
        }
        // Result of the location-settings prompt: acceptance starts periodic updates, and refusal
        // only shows a message.
        if (requestCode == LocationService.REQUEST_CHECK_SETTINGS) {
            switch (resultCode) {
                case RESULT_OK: {
                    if (locationService != null) {
                        locationService.startPeriodicUpdates();
                    }
                    break;
                }
                case RESULT_CANCELED: {
                    Toast.makeText(MyFavRoutesActivity.this, "Location is disabled!", Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        }
        // These codes are checked after the settings code without an else, so they must differ
        // from LocationService.REQUEST_CHECK_SETTINGS, or one result would be handled twice.
        if (requestCode == SRC_PLACE_PICKER_REQUEST) {
            // Any result other than RESULT_OK leaves the previous srcPlace and the FROM text as
            // they were.
            if (resultCode == RESULT_OK) {
                com.google.android.gms.location.places.Place place = PlacePicker.getPlace(MyFavRoutesActivity.this, data);
                // A fresh Place is built rather than changing the existing one, so an edited
                // route's stored source object changes only when Update assigns the new one.
                srcPlace = new Place();
                srcPlace.setAddress(place.getAddress().toString());
                srcPlace.setLat(place.getLatLng().latitude);
                srcPlace.setLongitude(place.getLatLng().longitude);
                fromEditText.setText(srcPlace.getAddress());
            }
        } else if (requestCode == DES_PLACE_PICKER_REQUEST) {
            // Same handling for the destination: RESULT_OK replaces desPlace and the TO text, and
            // any other result leaves both unchanged.
            if (resultCode == RESULT_OK) {
                com.google.android.gms.location.places.Place place = PlacePicker.getPlace(MyFavRoutesActivity.this, data);
                desPlace = new Place();
                desPlace.setAddress(place.getAddress().toString());
                desPlace.setLat(place.getLatLng().latitude);
                desPlace.setLongitude(place.getLatLng().longitude);
                toEditText.setText(desPlace.getAddress());
            }
        }
    }
}
