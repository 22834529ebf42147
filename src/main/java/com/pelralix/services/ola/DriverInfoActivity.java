/*
 * Tracks a live Ola booking on a map, showing the driver, the cab and the start-trip OTP. It also
 * sends the ride on to cancellation or to the invoice. Once the map is ready, the screen plots the
 * cab and polls the tracking API. Status results then either move the cab marker or end the
 * screen. Later positions arrive as local broadcasts with the action
 * "com.pelralix.ola.booking.status.changed". Both paths meet in updateCabLocation, which keeps the
 * stored tracking data, the car marker and the "isRideOn" preference in step.
 */
package com.pelralix.services.ola;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pelralix.R;
import com.pelralix.services.baseactivity.BaseActivity;
import com.pelralix.services.ola.api.OlaApiClient;
import com.pelralix.services.ola.callback.UberCallback;
import com.pelralix.services.ola.model.CabBookRequest;
import com.pelralix.services.ola.model.OlaBookingTracking;
import com.pelralix.services.ola.service.OlaBookingTrackingService;
import com.pelralix.services.utils.Constants;
import com.pelralix.services.utils.MultiprocessPreferences;
import com.pelralix.services.utils.Utilities;
import com.squareup.picasso.Picasso;

import retrofit.Call;
import retrofit.Response;
import retrofit.Retrofit;

public class DriverInfoActivity extends BaseActivity
{
    /**
     * Latest tracking snapshot. It starts as the "data" extra and is replaced by updateCabLocation
     * only while no car marker exists yet. It may stay null if the screen was opened with just a
     * booking id.
     */
    private OlaBookingTracking olaBookingTracking;
    private BookingTrackingStatusChangeReceiver bookingTrackingStatusChangeReceiver;
    private GoogleMap googleMap;
    /**
     * Booking polled by trackBookingStatus. It is taken from the snapshot when one is present,
     * otherwise from the "booking_id" extra.
     */
    private String booking_id;
    /**
     * Set by plotCab. While it is null, updateCabLocation plots a fresh marker instead of
     * animating one.
     */
    private Marker carMarker;
    /**
     * Set inside the rotation runnable. While it is true, rotateMarker drops new rotation requests
     * instead of starting overlapping animations.
     */
    private boolean isMarkerRotating;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_info_layout);
        // The extra is cast directly. Any serializable extra under "data" that is not an
        // OlaBookingTracking fails with a ClassCastException.
        olaBookingTracking = (OlaBookingTracking) getIntent().getSerializableExtra("data");
        if (olaBookingTracking != null)
            booking_id = olaBookingTracking.getBooking_id();
        else
            booking_id = getIntent().getStringExtra("booking_id");
        initUI();
    }

    /**
     * Asks for the map only once. In the callback, the map is stored before plotCab runs, because
     * plotCab adds nothing while googleMap is null. Location permissions are requested with code
     * 100 only when neither is granted and no rationale should be shown for either.
     */
    private void setUpMapIfNeeded()
    {
        if (googleMap == null)
        {
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(new OnMapReadyCallback()
            {
                @Override
                public void onMapReady(GoogleMap map)
                {
                    googleMap = map;
                    plotCab();
                    trackBookingStatus(booking_id);
                    if (ActivityCompat.checkSelfPermission(DriverInfoActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                            ActivityCompat.checkSelfPermission(DriverInfoActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED && !ActivityCompat.shouldShowRequestPermissionRationale(DriverInfoActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) && !ActivityCompat.shouldShowRequestPermissionRationale(DriverInfoActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION))
                        ActivityCompat.requestPermissions(DriverInfoActivity.this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION}, 100);


                }
            });
        }
    }

    private void plotCab()
    {
        // Without a snapshot nothing is drawn. A later updateCabLocation call supplies data and
        // calls this method again.
        if (olaBookingTracking != null)
        {
            String cab_category = MultiprocessPreferences.getDefaultSharedPreferences(this).getString("cab_category", "");
            LatLng dropLatLng = new LatLng(olaBookingTracking.getDrop_lat(), olaBookingTracking.getDrop_lng());
            LatLng driverLatLng = new LatLng(olaBookingTracking.getDriver_lat(), olaBookingTracking.getDriver_lng());
            // The marker icon is looked up by name, so a category of "Mini" resolves to the
            // drawable "mini_map_topview". getIdentifier returns 0 for an unknown name, and the
            // prime icon is used in that case.
            int id = getResources().getIdentifier(cab_category.toLowerCase() + "_map_topview", "drawable", getPackageName());
            if (id == 0)
                id = R.drawable.prime_map_topview;
            if (googleMap != null)
            {
                carMarker = googleMap.addMarker(new MarkerOptions().position(driverLatLng)
                        .icon(BitmapDescriptorFactory.fromResource(id)));
                googleMap.addMarker(new MarkerOptions().position(dropLatLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.location_drop)));
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(driverLatLng) // Centers the map on the driver
                        .zoom(14)                   // Sets the zoom
                        .build();                   // Creates a CameraPosition from the builder
                googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        }
    }

    /**
     * Receives in-process status broadcasts. Each payload is handed to updateCabLocation on the UI
     * thread, because the map marker and views may only be touched there.
     */
    public class BookingTrackingStatusChangeReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getAction().equals("com.pelralix.ola.booking.status.changed"))
            {
                final OlaBookingTracking olaBookingTracking = (OlaBookingTracking) intent.getSerializableExtra("data");
                DriverInfoActivity.this.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        updateCabLocation(olaBookingTracking);
                    }
                });

            }
        }
    }

    /**
     * Registers the receiver before the map is set up, and onDestroy unregisters it. updateUI
     * fills the driver views from the launch snapshot, if there is one.
     */
    public void initUI()
    {
        bookingTrackingStatusChangeReceiver = new BookingTrackingStatusChangeReceiver();
        IntentFilter intentFilter = new IntentFilter("com.pelralix.ola.booking.status.changed");
        LocalBroadcastManager.getInstance(this).registerReceiver(bookingTrackingStatusChangeReceiver,
                intentFilter);
        setUpMapIfNeeded();
        updateUI();
        MultiprocessPreferences.MultiprocessSharedPreferences sharedPreferences = MultiprocessPreferences.getDefaultSharedPreferences(this);
        ((TextView) findViewById(R.id.cabname)).setText(sharedPreferences.getString("cab_name", ""));
        final String category = sharedPreferences.getString("cab_category", "");
        // Unlike plotCab, the category is not lowercased here. "mini" looks up "ic_mini_selected".
        // When there is no such drawable, the image is loaded remotely from the lowercased
        // category name.
        int id = getResources().getIdentifier("ic_" + category + "_selected", "drawable", getPackageName());
        if (id == 0)
            Picasso.with(this).load("http://d1foexe15giopy.cloudfront.net/" + category.toLowerCase() + ".png").into((ImageView) findViewById(R.id.cabImage));
        else
            ((ImageView) findViewById(R.id.cabImage)).setImageResource(id);

        findViewById(R.id.btnCall).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (olaBookingTracking != null)
                    Utilities.callNumber(DriverInfoActivity.this, olaBookingTracking.getDriver_number());
            }
        });

        // Cancelling needs a snapshot for the pickup point. The reason screen gets a
        // CabBookRequest plus the booking id, and a RESULT_OK for request 1001 closes this screen
        // in onActivityResult.
        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (olaBookingTracking != null)
                {
                    CabBookRequest cabBookRequest = new CabBookRequest();
                    cabBookRequest.setPickup_lat(olaBookingTracking.getPickup_lat());
                    cabBookRequest.setPickup_lng(olaBookingTracking.getPickup_lng());
                    cabBookRequest.setCategory(category);
                    Intent intent = new Intent(DriverInfoActivity.this, OlaCancelBookingReasonActivity.class);
                    intent.putExtra("data", cabBookRequest);
                    intent.putExtra("booking_id", olaBookingTracking.getBooking_id());
                    startActivityForResult(intent, 1001);
                }
            }
        });
    }

    /**
     * Float.parseFloat throws on a null or non-numeric driver rating. The OTP line falls back to
     * an empty value when the otp, start_trip or value is missing.
     */
    private void updateUI()
    {
        if (olaBookingTracking != null)
        {
            Picasso.with(this).load(olaBookingTracking.getDriver_image_url()).
                    into(((ImageView) findViewById(R.id.driver_image)));
            ((TextView) findViewById(R.id.driver_name)).setText(olaBookingTracking.getDriver_name());
            ((TextView) findViewById(R.id.driver_number)).setText(olaBookingTracking.getDriver_number());
            ((RatingBar) findViewById(R.id.driver_rating)).setRating(Float.parseFloat(olaBookingTracking.getDriver_rating()));
            if (olaBookingTracking.getCab_details() != null)
            {
                ((TextView) findViewById(R.id.cabumber)).setText(olaBookingTracking.getCab_details().getCab_number());
                ((TextView) findViewById(R.id.cabdetails)).setText(olaBookingTracking.getCab_details().getCar_color() + " " + olaBookingTracking.getCab_details().getCar_model());
            }
            if (olaBookingTracking.getOtp() != null && olaBookingTracking.getOtp().getStart_trip() != null
                    && olaBookingTracking.getOtp().getStart_trip().getValue() != null)
                ((TextView) findViewById(R.id.otp)).setText("OTP: " + olaBookingTracking.getOtp().getStart_trip().getValue());
            else
                ((TextView) findViewById(R.id.otp)).setText("OTP: ");
        }
    }

    /**
     * Moves the car marker in a straight line from its current spot to toPosition over 5000 ms. A
     * new frame is posted every 16 ms until t reaches 1. At 2500 ms elapsed, t is 0.5 and the
     * marker sits at the midpoint. The camera is re-centred on the target at zoom 14 in every
     * frame.
     */
    public void animateMarker(final LatLng toPosition,
                              final boolean hideMarker)
    {
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        Projection proj = googleMap.getProjection();
        // The start position is the marker's position after a round trip through screen pixels, so
        // it is the pixel-resolved location on the current projection.
        Point startPoint = proj.toScreenLocation(carMarker.getPosition());
        final LatLng startLatLng = proj.fromScreenLocation(startPoint);
        final long duration = 5000;

        final Interpolator interpolator = new LinearInterpolator();

        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                long elapsed = SystemClock.uptimeMillis() - start;
                float t = interpolator.getInterpolation((float) elapsed
                        / duration);
                double lng = t * toPosition.longitude + (1 - t)
                        * startLatLng.longitude;
                double lat = t * toPosition.latitude + (1 - t)
                        * startLatLng.latitude;
                carMarker.setPosition(new LatLng(lat, lng));
                if (t < 1.0)
                {
                    // Post again 16ms later.
                    handler.postDelayed(this, 16);
                } else
                {
                    // This final visibility is applied only once the last frame is reached. The
                    // only caller here passes false.
                    if (hideMarker)
                    {
                        carMarker.setVisible(false);
                    } else
                    {
                        carMarker.setVisible(true);
                    }
                }

                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(toPosition) // Sets the new camera position
                        .zoom(14) // Sets the zoom
                        .build(); // Creates a CameraPosition from the builder
                googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory
                        .newCameraPosition(cameraPosition));

            }
        });
    }

    /**
     * Turns the marker from its current rotation to toRotation over 1000 ms, also in 16 ms frames.
     */
    private void rotateMarker(final Marker marker, final float toRotation)
    {
        if (!isMarkerRotating)
        {
            final Handler handler = new Handler();
            final long start = SystemClock.uptimeMillis();
            final float startRotation = marker.getRotation();
            final long duration = 1000;

            final Interpolator interpolator = new LinearInterpolator();

            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    isMarkerRotating = true;

                    long elapsed = SystemClock.uptimeMillis() - start;
                    float t = interpolator.getInterpolation((float) elapsed / duration);

                    float rot = t * toRotation + (1 - t) * startRotation;

                    // A value below -180 is halved: rot of -200 is set as -100. Any other value is
                    // used as it is.
                    float bearing = -rot > 180 ? rot / 2 : rot;

                    marker.setRotation(bearing);

                    if (t < 1.0)
                    {
                        // Post again 16ms later.
                        handler.postDelayed(this, 16);
                    } else
                    {
                        isMarkerRotating = false;
                    }
                }
            });
        }
    }

    /**
     * Returns the initial great-circle bearing from the first point to the second, in degrees from
     * 0 up to but not including 360. Degrees are converted to radians with PI taken as 3.14159.
     * From (0,0) to (0,1), y is positive and x is 0, so atan2 gives 90, which is due east. Moving
     * due north gives 0.
     */
    private float bearingBetweenLocations(LatLng latLng1, LatLng latLng2)
    {

        double PI = 3.14159;
        double lat1 = latLng1.latitude * PI / 180;
        double long1 = latLng1.longitude * PI / 180;
        double lat2 = latLng2.latitude * PI / 180;
        double long2 = latLng2.longitude * PI / 180;

        double dLon = (long2 - long1);

        double y = Math.sin(dLon) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1)
                * Math.cos(lat2) * Math.cos(dLon);

        double brng = Math.atan2(y, x);

        brng = Math.toDegrees(brng);
        // atan2 yields -180 to 180. Adding 360 and taking the remainder maps, for example, -90 to
        // 270.
        brng = (brng + 360) % 360;

        return (float) brng;
    }

    /**
     * Polls the tracking endpoint once for the booking, with the stored access token as a Bearer
     * header. A null body or a failure re-issues the same call straight away. A successful body
     * goes to checkOlaBookingStatus and hides the progress view.
     */
    private void trackBookingStatus(final String booking_id)
    {
        final String access_token = MultiprocessPreferences.getDefaultSharedPreferences(this).getString("ola_access_token", "");
        // Second argument is the Ola app token
        Call<OlaBookingTracking> call = OlaApiClient.getOlaV1APIClient().trackRide("Bearer " + access_token, "YOUR_OLA_APP_TOKEN"
                , booking_id);
        call.enqueue(new UberCallback<OlaBookingTracking>()
        {
            @Override
            public void onResponse(Response<OlaBookingTracking> response, Retrofit retrofit)
            {
                super.onResponse(response, retrofit);
                if (response.body() != null)
                {
                    final OlaBookingTracking olaBookingTracking = response.body();
                    checkOlaBookingStatus(olaBookingTracking);
                    DriverInfoActivity.this.findViewById(R.id.progress).setVisibility(View.GONE);
                } else
                {
                    trackBookingStatus(booking_id);
                }
            }

            @Override
            public void onFailure(Throwable t)
            {
                super.onFailure(t);
                trackBookingStatus(booking_id);
            }
        });
    }

    private void checkOlaBookingStatus(OlaBookingTracking olaBookingTracking)
    {
        // Only a status of "SUCCESS" (case-insensitive) is acted on. Enum valueOf throws when
        // booking_status is null or not an exact constant name.
        if (olaBookingTracking != null && !TextUtils.isEmpty(olaBookingTracking.getStatus()) && olaBookingTracking.getStatus().equalsIgnoreCase("SUCCESS"))
        {
            MultiprocessPreferences.MultiprocessSharedPreferences sharedPreferences = MultiprocessPreferences.getDefaultSharedPreferences(this);
            switch (Constants.OLA.BookingStatus.valueOf(olaBookingTracking.getBooking_status()))
            {
                // Statuses where the ride is not running clear "isRideOn". Cancellation and
                // completion also leave this screen: through the alert for a cancellation, or by
                // opening the invoice and finishing for a completion. Any constant not listed here
                // does nothing.
                case ALLOTMENT_PENDING:
                    sharedPreferences.edit().putBoolean("isRideOn", false).apply();
                    break;
                case BOOKING_CANCELLED:
                {
                    sharedPreferences.edit().putBoolean("isRideOn", false).apply();
                    stopService(new Intent(this,OlaBookingTrackingService.class));
                    showAlert("Your booking cancelled.");
                }
                break;
                case CALL_DRIVER:
                    updateCabLocation(olaBookingTracking);
                    break;
                case IN_PROGRESS:
                    updateCabLocation(olaBookingTracking);
                    break;
                case ALLOTMENT_FAILED:
                    sharedPreferences.edit().putBoolean("isRideOn", false).apply();
                    break;
                case COMPLETED:
                {
                    sharedPreferences.edit().putBoolean("isRideOn", false).apply();
                    Intent intent = new Intent(this, OlaInvoiceActivity.class);
                    intent.putExtra("data", olaBookingTracking);
                    startActivity(intent);
                    finish();
                }
                break;
            }
        }
    }

    /**
     * The first update after launch without a marker stores the data, fills the views and plots
     * the marker. Later updates turn the marker towards the bearing of the new driver position and
     * then slide it there. The status checks after this run on both paths.
     */
    private void updateCabLocation(OlaBookingTracking olaBookingTracking)
    {
        if (carMarker != null)
        {
            LatLng to = new LatLng(olaBookingTracking.getDriver_lat(), olaBookingTracking.getDriver_lng());
            rotateMarker(carMarker, bearingBetweenLocations(carMarker.getPosition(), to));
            animateMarker(to, false);
        } else
        {
            this.olaBookingTracking = olaBookingTracking;
            updateUI();
            plotCab();
        }
        // Repeats the cancel and complete handling from checkOlaBookingStatus, because broadcast
        // updates reach this method directly without going through that switch.
        if (Constants.OLA.BookingStatus.valueOf(olaBookingTracking.getBooking_status()) == Constants.OLA.BookingStatus.BOOKING_CANCELLED)
        {
            stopService(new Intent(this,OlaBookingTrackingService.class));
            showAlert("Your booking cancelled.");
        }
        // Once the trip is in progress, the call and cancel buttons are hidden. Nothing here shows
        // them again.
        if (Constants.OLA.BookingStatus.valueOf(olaBookingTracking.getBooking_status()) == Constants.OLA.BookingStatus.IN_PROGRESS)
        {
            findViewById(R.id.btnCall).setVisibility(View.GONE);
            findViewById(R.id.btnCancel).setVisibility(View.GONE);
        }
        if (Constants.OLA.BookingStatus.valueOf(olaBookingTracking.getBooking_status()) == Constants.OLA.BookingStatus.COMPLETED)
        {
            Intent intent = new Intent(this, OlaInvoiceActivity.class);
            intent.putExtra("data", olaBookingTracking);
            startActivity(intent);
            finish();
        }
    }


    /**
     * The alert is modal in effect: its only button dismisses it, clears "isRideOn" and finishes
     * the activity. On Lollipop and later it uses the Material light alert theme.
     */
    private void showAlert(String message)
    {
        final MultiprocessPreferences.MultiprocessSharedPreferences sharedPreferences = MultiprocessPreferences.getDefaultSharedPreferences(this);
        AlertDialog.Builder builder = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
        {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else
        {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle(null).setMessage(message)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        sharedPreferences.edit().putBoolean("isRideOn", false).apply();
                        finish();
                    }
                });
        builder.create().show();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (bookingTrackingStatusChangeReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(bookingTrackingStatusChangeReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001)
        {
            if (resultCode == RESULT_OK)
            {
                finish();
            }
        }
    }
}
