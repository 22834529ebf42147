/*
 * Reads two endpoints and their addresses from the launching intent. Once the map fragment hands
 * over its map, it turns on the traffic layer, puts a titled marker on each end and moves the
 * camera to fit both. The only state kept past onCreate is whether the live traffic dialog opened
 * the screen. onBackPressed reads that flag to reopen the dialog before the usual back handling
 * finishes this activity.
 */
package com.pelralix.services.livetraffic;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pelralix.R;
import com.pelralix.services.baseactivity.BaseActivity;

/**
 * Shows the traffic between two places: extras "src_latlng" and "dest_latlng" (LatLng), "src"
 * and "dest" (their addresses), and "fromLiveTraffic" when opened by LiveTrafficDialogActivity.
 */
public class LiveTrafficActivity extends BaseActivity {

    /**
     * Set once in onCreate from the intent extra and read only by onBackPressed.
     */
    private boolean fromLiveTraffic;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_traffic);
        initToolbar();
        setToolbarTitle("Live Traffic");

        Intent intent = getIntent();
        final LatLng srcLatLng = intent.getParcelableExtra("src_latlng");
        final LatLng destLatLng = intent.getParcelableExtra("dest_latlng");
        final String src = intent.getStringExtra("src");
        final String dest = intent.getStringExtra("dest");
        // With a default of false, any launch that leaves out the extra gets plain back behaviour
        // and reopens nothing.
        fromLiveTraffic = intent.getBooleanExtra("fromLiveTraffic", false);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The callback runs after onCreate has returned, so the extras it needs are held in final
        // locals that the anonymous class captures.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                googleMap.setTrafficEnabled(true);
                googleMap.addMarker(new MarkerOptions().position(srcLatLng).title(src));
                googleMap.addMarker(new MarkerOptions().position(destLatLng).title(dest));
                // The camera frames both ends, with a margin for the markers.
                LatLngBounds bounds = new LatLngBounds.Builder().include(srcLatLng).include(destLatLng).build();
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                // This form of newLatLngBounds takes an explicit width and height, so it can be
                // used before the map view is laid out; here they are the screen's pixel size. The
                // padding is 48 dp turned into pixels, e.g. 144 px at density 3.0.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, metrics.widthPixels,
                        metrics.heightPixels, (int) (48 * metrics.density)));
            }
        });
    }

    /**
     * The live traffic dialog closes itself when it opens this screen, so back reopens it.
     */
    @Override
    public void onBackPressed() {
        if (fromLiveTraffic) {
            // Started before super.onBackPressed, so the dialog is on its way as this activity
            // finishes.
            startActivity(new Intent(this, LiveTrafficDialogActivity.class));
        }
        super.onBackPressed();
    }
}
