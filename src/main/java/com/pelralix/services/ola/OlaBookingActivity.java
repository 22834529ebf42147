/*
 * Shows the ride the user picked (addresses, cab, fare range, travel time) and a map with pickup
 * and drop markers, then books that ride when the user confirms. Confirming needs an access token
 * kept in shared preferences; if none is stored, a login screen is opened for result and
 * onActivityResult saves the token and calls confirmBooking again. A successful ride request saves
 * booking_id and starts polling trackRide, with checkOlaBookingStatus calling trackBookingStatus
 * again while the driver allotment is pending. Once a driver is assigned, the activity writes the
 * ride state to preferences (isRideOn, isAuto, booking_id, cab_name, cab_category), posts a
 * notification, starts OlaBookingTrackingService, opens DriverInfoActivity and finishes itself.
 */
package com.pelralix.services.ola;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pelralix.R;
import com.pelralix.services.baseactivity.BaseActivity;
import com.pelralix.services.notifications.AppNotificationManager;
import com.pelralix.services.ola.api.OlaApiClient;
import com.pelralix.services.ola.callback.UberCallback;
import com.pelralix.services.ola.model.OlaBookCabResponse;
import com.pelralix.services.ola.model.OlaBookingTracking;
import com.pelralix.services.ola.model.OlaSelectedCabDetails;
import com.pelralix.services.ola.service.OlaBookingTrackingService;
import com.pelralix.services.utils.Constants;
import com.pelralix.services.utils.MultiprocessPreferences;
import com.squareup.picasso.Picasso;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * Expects the launching intent to carry an OlaSelectedCabDetails under "data" and may carry a
 * boolean "isAuto"; every screen and booking step reads from that object.
 */
public class OlaBookingActivity extends BaseActivity {

    /**
     * Stays null until the map fragment delivers its map, which lets setUpMapIfNeeded skip a
     * second getMapAsync call.
     */
    private GoogleMap googleMap;
    /**
     * Set once in onCreate from the intent extra and only read afterwards; displayDetails
     * dereferences it straight away, so the extra has to be present.
     */
    private OlaSelectedCabDetails olaSelectedCabDetails;
    /**
     * Read from the intent in displayDetails with a default of false, and saved to preferences
     * only once a driver is assigned.
     */
    private boolean isAuto;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ola_book);
        initToolbar();
        setToolbarTitle("Confirm booking");
        // Has to run before displayDetails and setUpMapIfNeeded, since both read this object.
        olaSelectedCabDetails = (OlaSelectedCabDetails) getIntent().getSerializableExtra("data");
        displayDetails();
        setUpMapIfNeeded();
    }

    private void displayDetails() {
        // Read here, not in onCreate, so it is set before any click listener can start a booking.
        isAuto = getIntent().getBooleanExtra("isAuto", false);
        ((TextView) findViewById(R.id.pickup)).setText(olaSelectedCabDetails.getPickupAddress());
        ((TextView) findViewById(R.id.drop)).setText(olaSelectedCabDetails.getDropAddress());
        ((TextView) findViewById(R.id.cabName)).setText(olaSelectedCabDetails.getProduct().getDisplay_name());
        ((TextView) findViewById(R.id.price)).setText(getString(R.string.rs) + " " + olaSelectedCabDetails.getRideEstimate().getAmount_min() + " - " + getString(R.string.rs) + " " + olaSelectedCabDetails.getRideEstimate().getAmount_max());
        ((TextView) findViewById(R.id.time)).setText(olaSelectedCabDetails.getRideEstimate().getTravel_time_in_minutes() + " mins");
        // Looks for a bundled drawable named from the product id, e.g. id "mini" gives
        // "ic_mini_selected"; getIdentifier returns 0 when no such resource exists.
        int resId = getResources().getIdentifier("ic_" + olaSelectedCabDetails.getProduct().getId() + "_selected", "drawable", getPackageName());
        if (resId == 0) {
            // With no bundled icon, the product's image URL is loaded into the same ImageView
            // through Picasso.
            Picasso.with(this).load(olaSelectedCabDetails.getProduct().getImage()).into(((ImageView) findViewById(R.id.select_cab_image)));
        } else {
            ((ImageView) findViewById(R.id.select_cab_image)).setImageResource(resId);
        }
        // The rate card passes the product's flat fare to FareDialog as a serializable argument
        // under "fare".
        findViewById(R.id.ratecard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FareDialog dialog = new FareDialog();
                Bundle bundle = new Bundle();
                bundle.putSerializable("fare", olaSelectedCabDetails.getProduct().getFlatFare());
                dialog.setArguments(bundle);
                dialog.show(getSupportFragmentManager(), "Fare");
            }
        });
        // Coupons are not handled; the button only shows a short toast.
        findViewById(R.id.applycoupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getBaseContext(), "Coming soon!", Toast.LENGTH_SHORT).show();
            }
        });

        findViewById(R.id.confirmBooking).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmBooking();
            }
        });

        // Going back to location selection finishes this activity, so the user does not land on
        // this booking screen again from the back stack.
        findViewById(R.id.change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OlaBookingActivity.this, SelectOlaLocationActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Sets up the map asynchronously; the markers and camera are only placed once onMapReady runs,
     * which can be after the rest of the screen is filled in.
     */
    private void setUpMapIfNeeded() {

        // Try to obtain the map from the SupportMapFragment.
        if (googleMap == null) {
            // Relies on the layout declaring a SupportMapFragment with id map; the cast and the
            // getMapAsync call need it.
            SupportMapFragment supportMapFragment =  (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            supportMapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap map) {
                    googleMap = map;

                    // Markers use the coordinates from the book request, while their titles use
                    // the address strings shown in the text views.
                    LatLng pickup = new LatLng(olaSelectedCabDetails.getCabBookRequest().getPickup_lat(), olaSelectedCabDetails.getCabBookRequest().getPickup_lng());
                    LatLng drop = new LatLng(olaSelectedCabDetails.getCabBookRequest().getDrop_lat(), olaSelectedCabDetails.getCabBookRequest().getDrop_lng());

                    googleMap.addMarker(new MarkerOptions()
                            .position(pickup)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.location_pickup))
                            .title(olaSelectedCabDetails.getPickupAddress()));
                    googleMap.addMarker(new MarkerOptions()
                            .position(drop)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.location_drop))
                            .title(olaSelectedCabDetails.getDropAddress()));

                    // The camera is centred on the drop point at zoom 14, so the pickup marker may
                    // lie outside the first view.
                    CameraPosition cameraPosition = new CameraPosition.Builder().target(drop).zoom(14).build();

                    googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                    // The location permission request is made only when both fine and coarse are
                    // denied and neither needs a rationale; if either rationale flag is true,
                    // nothing is requested here. Request code 100 is used for it.
                    if (ActivityCompat.checkSelfPermission(OlaBookingActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                            PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(OlaBookingActivity.this,
                            Manifest.permission.ACCESS_COARSE_LOCATION) !=
                            PackageManager.PERMISSION_GRANTED) {

                        if (!ActivityCompat.shouldShowRequestPermissionRationale(OlaBookingActivity.this,
                                Manifest.permission.ACCESS_COARSE_LOCATION) &&
                                !ActivityCompat.shouldShowRequestPermissionRationale(OlaBookingActivity.this,
                                        Manifest.permission.ACCESS_FINE_LOCATION)) {
                            ActivityCompat.requestPermissions(OlaBookingActivity.this,
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                            Manifest.permission.ACCESS_COARSE_LOCATION},
                                    100);
                        }

                    }
                }
            });
        }
    }

    /**
     * Starts the booking. The token comes from the multiprocess preferences under
     * "ola_access_token", so another process that writes it there is seen too.
     */
    private void confirmBooking() {
        MultiprocessPreferences.MultiprocessSharedPreferences defaultSharedPreferences = MultiprocessPreferences.getDefaultSharedPreferences(this);
        String access_token = defaultSharedPreferences.getString("ola_access_token", "");
        // An empty or missing token sends the user to the login screen with request code 1000;
        // onActivityResult picks this up and calls this method again.
        if (TextUtils.isEmpty(access_token)) {
            Intent intent = new Intent(OlaBookingActivity.this, OlaLoginActivity.class);
            startActivityForResult(intent, 1000);
        } else {
            defaultSharedPreferences.getString("ola_access_token_type", "");
            if (!TextUtils.isEmpty(access_token)) {
                // This loading message stays up through ride request and tracking, and is only
                // hidden on an error, a final allotment status or a driver assignment.
                showLoading("Searching ride near by you...");
                // The ride request sends the token as a Bearer header together with the selected
                // cab's book request; the response is handled on the callback below.
                OlaApiClient.getOlaV1APIClient().requestRide(
                        "Bearer " + access_token,
                        "YOUR_OLA_APP_TOKEN",
                        olaSelectedCabDetails.getCabBookRequest()).enqueue(new UberCallback<OlaBookCabResponse>() {
                    @Override
                    public void onResponse(Response<OlaBookCabResponse> response, Retrofit retrofit) {
                        super.onResponse(response, retrofit);
                        // A null body, as from an unsuccessful HTTP response in this Retrofit API,
                        // is treated the same as a network failure.
                        if (response.body() != null) {
                            OlaBookCabResponse olaBookCab = response.body();
                            checkOlaRideStatus(olaBookCab);
                        } else {
                            hideLoading();
                            Toast.makeText(getBaseContext(), "Please try later!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);
                        hideLoading();
                        Toast.makeText(getBaseContext(), "Please try later!", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * Shows a message-only dialog whose Ok button just dismisses it; on Lollipop and later it uses
     * the platform Material light alert theme, otherwise the default dialog theme.
     */
    private void showAlert(String message) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
            builder.setMessage(message);
            builder.setTitle(null);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(message);
            builder.setTitle(null);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Works out the outcome of the ride request. The status is compared case-insensitively with
     * "SUCCESS", so "success" also counts; any other status shows the server's message in an
     * alert.
     */
    private void checkOlaRideStatus(OlaBookCabResponse olaBookCabResponse) {
        if (olaBookCabResponse != null) {
            if (!TextUtils.isEmpty(olaBookCabResponse.getStatus()) && olaBookCabResponse.getStatus().equalsIgnoreCase("SUCCESS")) {
                // booking_id is saved before tracking starts, so it stays in preferences even if a
                // later tracking call fails.
                final MultiprocessPreferences.Editor editor = MultiprocessPreferences.getDefaultSharedPreferences(this).edit();
                editor.putString("booking_id", olaBookCabResponse.getBooking_id());
                editor.apply();
                updateLoadingMessage("Fetching driver information...");
                trackBookingStatus(olaBookCabResponse.getBooking_id());
            } else {
                hideLoading();
                showAlert(olaBookCabResponse.getMessage());
            }
        }
    }

    /**
     * Asks for the current state of a booking and passes a non-null result to
     * checkOlaBookingStatus, which may call this method again; the token is read from preferences
     * again on every call.
     */
    private void trackBookingStatus(String bookingId) {
        MultiprocessPreferences.MultiprocessSharedPreferences defaultSharedPreferences = MultiprocessPreferences.getDefaultSharedPreferences(this);
        String access_token = defaultSharedPreferences.getString("ola_access_token", "");

        OlaApiClient.getOlaV1APIClient().trackRide("Bearer " + access_token, "YOUR_OLA_APP_TOKEN", bookingId).enqueue(new UberCallback<OlaBookingTracking>() {
            @Override
            public void onResponse(Response<OlaBookingTracking> response, Retrofit retrofit) {
                super.onResponse(response, retrofit);
                if (response.body() != null) {
                    OlaBookingTracking olaBookingTracking = response.body();
                    checkOlaBookingStatus(olaBookingTracking);
                } else {
                    hideLoading();
                    Toast.makeText(getBaseContext(), "Please try later!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                hideLoading();
                Toast.makeText(getBaseContext(), "Please try later!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void checkOlaBookingStatus(OlaBookingTracking olaBooking) {
        // Only a tracking response whose status is "SUCCESS" (any case) is acted on; null
        // responses and other statuses go through with no action.
        if (olaBooking != null && !TextUtils.isEmpty(olaBooking.getStatus()) && olaBooking.getStatus().equalsIgnoreCase("SUCCESS")) {
            MultiprocessPreferences.MultiprocessSharedPreferences defaultSharedPreferences = MultiprocessPreferences.getDefaultSharedPreferences(this);
            // Enum valueOf needs the exact constant name, so a booking_status in another case or
            // an unknown value throws IllegalArgumentException, unlike the case-insensitive status
            // check above.
            Constants.OLA.BookingStatus status = Constants.OLA.BookingStatus.valueOf(olaBooking.getBooking_status());
            switch (status) {
                // While a driver is still being allotted, tracking is asked for again at once, so
                // each pending reply causes one more network request until another status comes
                // back.
                case ALLOTMENT_PENDING:
                    defaultSharedPreferences.edit().putBoolean("isRideOn", false).apply();
                    trackBookingStatus(olaBooking.getBooking_id());
                    break;
                // No cab found: the ride flag is cleared and the user is told to try again;
                // polling stops here.
                case ALLOTMENT_FAILED:
                    defaultSharedPreferences.edit().putBoolean("isRideOn", false).apply();
                    hideLoading();
                    showAlert("Sorry! Unable to find nearby cab. Please try again.");
                    break;
                // Driver assigned: ride state goes to preferences, a notification that opens
                // DriverInfoActivity is posted, the tracking service is started and the driver
                // screen replaces this one.
                case CALL_DRIVER:
                    hideLoading();
                    defaultSharedPreferences.edit().putBoolean("isAuto", isAuto).apply();
                    defaultSharedPreferences.edit().putBoolean("isRideOn", true).apply();
                    defaultSharedPreferences.edit().putString("booking_id", olaBooking.getBooking_id()).apply();
                    // E.g. driver_name "Driver", driver_number "12345", car_color "White",
                    // car_model "Sedan" and cab_number "AB12" give "Driver (12345) is on the way
                    // to pick you at your location in a White Sedan AB12.".
                    String message = olaBooking.getDriver_name() + " (" + olaBooking.getDriver_number() + ") is on the way to pick you at your location in a " + olaBooking.getCab_details().getCar_color() + " " + olaBooking.getCab_details().getCar_model() + " " + olaBooking.getCab_details().getCab_number() + ".";
                    AppNotificationManager.showOlaNotification(OlaBookingActivity.this, getString(R.string.ola_booking_title), message, DriverInfoActivity.class, olaBooking);
                    startBookingTrackingService(olaBooking.getBooking_id());
                    showDriverInfoDialog(olaBooking);
                    break;
                // Takes the same steps and builds the same message text as CALL_DRIVER.
                case CLIENT_LOCATED:
                    hideLoading();
                    defaultSharedPreferences.edit().putBoolean("isAuto", isAuto).apply();
                    defaultSharedPreferences.edit().putBoolean("isRideOn", true).apply();
                    defaultSharedPreferences.edit().putString("booking_id", olaBooking.getBooking_id()).apply();
                    String clientLocatedMessage = olaBooking.getDriver_name() + " (" + olaBooking.getDriver_number() + ") is on the way to pick you at your location in a " + olaBooking.getCab_details().getCar_color() + " " + olaBooking.getCab_details().getCar_model() + " " + olaBooking.getCab_details().getCab_number() + ".";
                    AppNotificationManager.showOlaNotification(OlaBookingActivity.this, getString(R.string.ola_booking_title), clientLocatedMessage, DriverInfoActivity.class, olaBooking);
                    startBookingTrackingService(olaBooking.getBooking_id());
                    showDriverInfoDialog(olaBooking);
                    break;
                // Also the same steps and the same "on the way to pick you" message as
                // CALL_DRIVER, even though the ride is already in progress.
                case IN_PROGRESS:
                    hideLoading();
                    defaultSharedPreferences.edit().putBoolean("isAuto", isAuto).apply();
                    defaultSharedPreferences.edit().putBoolean("isRideOn", true).apply();
                    defaultSharedPreferences.edit().putString("booking_id", olaBooking.getBooking_id()).apply();
                    String inProgressMessage = olaBooking.getDriver_name() + " (" + olaBooking.getDriver_number() + ") is on the way to pick you at your location in a " + olaBooking.getCab_details().getCar_color() + " " + olaBooking.getCab_details().getCar_model() + " " + olaBooking.getCab_details().getCab_number() + ".";
                    AppNotificationManager.showOlaNotification(OlaBookingActivity.this, getString(R.string.ola_booking_title), inProgressMessage, DriverInfoActivity.class, olaBooking);
                    startBookingTrackingService(olaBooking.getBooking_id());
                    showDriverInfoDialog(olaBooking);
                    break;
                // Only clears the ride flag; polling stops because nothing calls
                // trackBookingStatus again.
                case COMPLETED:
                    defaultSharedPreferences.edit().putBoolean("isRideOn", false).apply();
                    break;
                // A cancelled booking hides the loading view and clears the ride flag without
                // showing the user a message.
                case BOOKING_CANCELLED:
                    hideLoading();
                    defaultSharedPreferences.edit().putBoolean("isRideOn", false).apply();
                    break;
            }
        }
    }

    /**
     * Hands the booking id to the tracking service as the "booking_id" extra; a later startService
     * call for a running service sends it the new intent.
     */
    private void startBookingTrackingService(String bookingId) {
        Intent intent = new Intent(this, OlaBookingTrackingService.class);
        intent.putExtra("booking_id", bookingId);
        startService(intent);
    }

    /**
     * Adds the category from the original book request to the tracking object before passing it on
     * as the "data" extra, and saves the cab name and product id for later screens to read.
     */
    private void showDriverInfoDialog(OlaBookingTracking olaBooking) {
        olaBooking.setCategory(olaSelectedCabDetails.getCabBookRequest().getCategory());
        MultiprocessPreferences.MultiprocessSharedPreferences defaultSharedPreferences = MultiprocessPreferences.getDefaultSharedPreferences(this);
        defaultSharedPreferences.edit().putString("cab_name", olaSelectedCabDetails.getProduct().getDisplay_name()).apply();
        defaultSharedPreferences.edit().putString("cab_category", olaSelectedCabDetails.getProduct().getId()).apply();
        Intent intent = new Intent(OlaBookingActivity.this, DriverInfoActivity.class);
        intent.putExtra("data", olaBooking);
        startActivity(intent);
        // Finishing here takes the booking screen off the back stack once the driver screen is
        // open.
        finish();
    }

    /**
     * Handles the login result. Only request code 1000 with RESULT_OK goes on; any other request
     * code or result shows the login toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            final MultiprocessPreferences.MultiprocessSharedPreferences defaultSharedPreferences = MultiprocessPreferences.getDefaultSharedPreferences(this);
            // The token is looked for in preferences first and only then in the result intent's
            // "data" extra; if both are empty, the user is asked to log in and no booking is
            // tried.
            String access_token = defaultSharedPreferences.getString("ola_access_token", "");
            if (TextUtils.isEmpty(access_token)) {
                if (data != null) {
                    access_token = data.getStringExtra("data");
                    if (TextUtils.isEmpty(access_token)) {
                        Toast.makeText(OlaBookingActivity.this, "Please login into ola account to confirm the booking!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    Toast.makeText(OlaBookingActivity.this, "Please login into ola account to confirm the booking!", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // The token is saved before confirmBooking runs again, so that call finds a non-empty
            // token and goes straight to the ride request.
            final MultiprocessPreferences.Editor editor = defaultSharedPreferences.edit();
            editor.putString("ola_access_token", access_token);
            editor.apply();
            confirmBooking();
        } else {
            Toast.makeText(OlaBookingActivity.this, "Please login into ola account to confirm the booking!", Toast.LENGTH_SHORT).show();
        }
    }
}
