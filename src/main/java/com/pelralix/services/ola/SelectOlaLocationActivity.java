/*
 * Lets the user choose a cab pickup and drop point on a map screen, and tells a single cab-list
 * page whenever either point changes. The pickup can come from a passed-in route, the first device
 * location fix, the map centre each time the camera settles, or a place picker. The drop comes
 * from the route or a place picker and can be cleared. Each change writes the pickUp/drop fields
 * and the two labels, then asks the cab-list fragment to refetch nearby cabs once the pager has
 * created it. Reverse geocoding of the pickup runs in a background task that reads pickUp and
 * writes the pickup label back on the UI thread.
 */
package com.pelralix.services.ola;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;
import com.pelralix.R;
import com.pelralix.services.api.dto.Route;
import com.pelralix.services.baseactivity.BaseActivity;
import com.pelralix.services.livetraffic.LocationService;
import com.pelralix.services.livetraffic.OnLocationCallback;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class SelectOlaLocationActivity extends BaseActivity {
    /**
     * Written from route data, place picks, the first location fix and camera moves; pickUp is
     * null until one of these supplies it.
     */
    public LatLng pickUp;
    /**
     * Null until a route or a drop pick supplies it, and set back to null by the clear button.
     */
    public LatLng drop;
    public TextView pickUpLocation;
    public TextView dropLocation;
    private Route route;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private LocationService locationService;
    /**
     * Request codes that let onActivityResult tell a pickup pick (1) from a drop pick (2).
     */
    private int SRC_PLACE_PICKER_REQUEST = 1;
    private int DES_PLACE_PICKER_REQUEST = 2;

    private GoogleMap googleMap;

    private OlaCabsListFragment olaCabsListFragment;
    /**
     * Read from the launching intent and false when the extra is absent; in this class it only
     * chooses the title text.
     */
    public boolean isAuto;

    private NestedScrollView nsv;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_location);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        pickUpLocation = (TextView) findViewById(R.id.pickup);
        dropLocation = (TextView) findViewById(R.id.drop);
        nsv = (NestedScrollView) findViewById(R.id.nsv);
        nsv.setFillViewport(true);
        // The route is optional, and when the extra is missing it stays null. A non-null route is
        // read here and in onMapReady without checking its source or destination for null.
        route = (Route) getIntent().getSerializableExtra("data");
        isAuto = getIntent().getBooleanExtra("isAuto", false);
        if(isAuto){
            ((TextView) findViewById(R.id.title)).setText("Auto");
        }else{
            ((TextView) findViewById(R.id.title)).setText("Taxi");
        }
        // Tapping the drop row or its text opens the same drop picker.
        findViewById(R.id.drop_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDestPlace();
            }
        });
        dropLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDestPlace();
            }
        });
        pickUpLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSourcePlace();
            }
        });
        // The map loads asynchronously, so googleMap stays null until onMapReady runs; the
        // location callback checks for that.
        setUpMapIfNeeded();
        SimplePageAdapter cabPagerAdapter = new SimplePageAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(cabPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // The custom tab is set after setupWithViewPager, because that call builds the tabs from
        // the adapter. Index 0 exists because the adapter reports exactly one page.
        TextView tabView = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabView.setText("Ola");
        tabView.setCompoundDrawablePadding(8);
        tabView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.logomark, 0, 0, 0);
        tabLayout.getTabAt(0).setCustomView(tabView);
        initializeLocationService();
        // The route points are copied here so the labels show at once. onMapReady copies them
        // again and moves the camera, because the map may not exist yet.
        if (route != null) {
            pickUp = new LatLng(route.getSource().getLat(), route.getSource().getLongitude());
            pickUpLocation.setText(route.getSource().getAddress());
            drop = new LatLng(route.getDestination().getLat(), route.getDestination().getLongitude());
            dropLocation.setText(route.getDestination().getAddress());
        }
        // The callback was installed in initializeLocationService, so a fix that comes after
        // connecting already has its handler.
        if (locationService != null) {
            locationService.connectToGooglePlayService(this);
        }
    }

    /**
     * If Play services is missing or needs repair, the exception is only printed, no picker opens
     * and drop stays unchanged.
     */
    private void selectDestPlace() {
        PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();

        try {
            startActivityForResult(builder.build(this), DES_PLACE_PICKER_REQUEST);
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the drop picker, but the result comes back under the pickup request code.
     */
    private void selectSourcePlace() {
        PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();

        try {
            startActivityForResult(builder.build(this), SRC_PLACE_PICKER_REQUEST);
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }
    }

    private void initializeLocationService() {
        locationService = new LocationService(this);
        locationService.setOnLocationCallback(new OnLocationCallback() {
            @Override
            public void onLocation(Location location) {
                // Without a route, the first device fix becomes the pickup. With a route, the fix
                // only re-centres the camera on the route's source. In both cases updates stop
                // after this one fix. A fix that comes before the map is ready is skipped, and the
                // next periodic one is used.
                if (googleMap == null) {
                    return;
                }
                if (route == null) {
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    pickUp = new LatLng(latitude, longitude);
                    locationService.stopLocationUpdate();
                    // The task reads pickUp when it runs in the background, so pickUp is assigned
                    // before execute; the label fills in when the address returns.
                    new GetPickUpLocation().execute();
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(pickUp)
                            .zoom(16).build();
                    googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                } else {
                    locationService.stopLocationUpdate();
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(pickUp)
                            .zoom(16).build();
                    googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Location updates still running when the screen goes (no fix came yet) stop with it.
        locationService.stopLocationUpdate();
        super.onDestroy();
    }

    private void setUpMapIfNeeded() {
        if (googleMap == null) {
            ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map))
                    .getMapAsync(new OnMapReadyCallback() {
                        @Override
                        public void onMapReady(final GoogleMap googleMap) {
                            SelectOlaLocationActivity.this.googleMap = googleMap;
                            // Any camera movement replaces the pickup label with a waiting message
                            // until the idle handler geocodes the new centre.
                            SelectOlaLocationActivity.this.googleMap.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
                                @Override
                                public void onCameraMoveStarted(int reason) {
                                    pickUpLocation.setText("Fetching location...");
                                }
                            });
                            googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                                @Override
                                public void onCameraIdle() {
                                    VisibleRegion vr = googleMap.getProjection().getVisibleRegion();

                                    Point farRight = googleMap.getProjection().toScreenLocation(vr.farRight);

                                    Point nearLeft = googleMap.getProjection().toScreenLocation(vr.nearLeft);

                                    // The centre is found in screen pixels, using far-right x as
                                    // the width and near-left y as the height. On an untilted 1080
                                    // by 1920 map, farRight is (1080, 0) and nearLeft is (0,
                                    // 1920), which gives (540, 960).
                                    Point middleScreenPos = new Point(farRight.x / 2, nearLeft.y / 2);

                                    // The centre pixel is turned back into coordinates and becomes
                                    // the pickup, so dragging the map moves the pickup and
                                    // refreshes its address and the cabs.
                                    LatLng latLng = googleMap.getProjection().fromScreenLocation(middleScreenPos);
                                    pickUp = latLng;
                                    new GetPickUpLocation().execute();
                                }
                            });
                            // With a route, the map starts on its source at zoom 16. The cab
                            // fragment is asked to refetch only if the pager has already made it.
                            if (route != null) {
                                pickUp = new LatLng(route.getSource().getLat(), route.getSource().getLongitude());
                                pickUpLocation.setText(route.getSource().getAddress());
                                drop = new LatLng(route.getDestination().getLat(), route.getDestination().getLongitude());
                                dropLocation.setText(route.getDestination().getAddress());
                                CameraPosition cameraPosition = new CameraPosition.Builder()
                                        .target(pickUp)
                                        .zoom(16).build();
                                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                                if (olaCabsListFragment != null) {
                                    olaCabsListFragment.fetchNearByCabs();

                                }
                            }
                            // The my-location layer needs either fine or coarse permission. With
                            // neither, permissions are requested under code 100 only when no
                            // rationale is due, and the method returns without enabling the layer
                            // in both cases.
                            if (ActivityCompat.checkSelfPermission(SelectOlaLocationActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                                    != PackageManager.PERMISSION_GRANTED
                                    && ActivityCompat.checkSelfPermission(SelectOlaLocationActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                                    != PackageManager.PERMISSION_GRANTED) {
                                if (!ActivityCompat.shouldShowRequestPermissionRationale(SelectOlaLocationActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) &&
                                        !ActivityCompat.shouldShowRequestPermissionRationale(SelectOlaLocationActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                                    ActivityCompat.requestPermissions(SelectOlaLocationActivity.this, new String[]
                                            {
                                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                                    Manifest.permission.ACCESS_COARSE_LOCATION
                                            }, 100);
                                }
                                return;
                            }
                            googleMap.setMyLocationEnabled(true);
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the location settings dialog
        if (requestCode == LocationService.REQUEST_CHECK_SETTINGS) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    if (locationService != null) {
                        locationService.startPeriodicUpdates();
                    }
                    break;
                case Activity.RESULT_CANCELED:
                    Toast.makeText(this, "Location is disabled!", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        // A cancelled pick, from either picker, leaves the current point and its label untouched.
        if (requestCode == SRC_PLACE_PICKER_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                // The picked place carries its own address, so the label is filled directly and no
                // geocoding task runs for picked points.
                Place place = PlacePicker.getPlace(this, data);
                pickUp = place.getLatLng();
                pickUpLocation.setText(place.getAddress());
                if (olaCabsListFragment != null) {
                    olaCabsListFragment.fetchNearByCabs();
                }
            }
        } else if (requestCode == DES_PLACE_PICKER_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                findViewById(R.id.drop_location_close).setVisibility(View.VISIBLE);
                // The clear button appears only after a drop pick. Its listener is set again on
                // each pick, and clearing resets drop to null, hides the button and refetches
                // cabs.
                findViewById(R.id.drop_location_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        drop = null;
                        dropLocation.setText("");
                        findViewById(R.id.drop_location_close).setVisibility(View.GONE);
                        if (olaCabsListFragment != null) {
                            olaCabsListFragment.fetchNearByCabs();
                        }
                    }
                });
                Place place = PlacePicker.getPlace(this, data);
                drop = place.getLatLng();
                dropLocation.setText(place.getAddress());
                if (olaCabsListFragment != null) {
                    olaCabsListFragment.fetchNearByCabs();
                }
            }
        }
    }

    /**
     * Serves one page holding the cab-list fragment, always titled Ola; the superclass title is
     * fetched and discarded.
     */
    public class SimplePageAdapter extends FragmentPagerAdapter {

        Context context;

        public SimplePageAdapter(Context context, FragmentManager fm) {
            super(fm);
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            // The created fragment is kept so the activity can ask it to refetch cabs. Until the
            // pager creates or restores its page, the field stays null, which is why other callers
            // check it first.
            olaCabsListFragment = new OlaCabsListFragment();
            return olaCabsListFragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After the activity is recreated, the page comes back from the fragment manager
            // without getItem, so the restored fragment is kept here.
            olaCabsListFragment = (OlaCabsListFragment) super.instantiateItem(container, position);
            return olaCabsListFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            super.getPageTitle(position);
            return "Ola";
        }

        @Override
        public int getCount() {
            return 1;
        }
    }

    private class GetPickUpLocation extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {
            // Runs off the UI thread and reads pickUp at that moment, so a later camera move can
            // change the point before this lookup starts.
            Geocoder geocoder = new Geocoder(SelectOlaLocationActivity.this, Locale.getDefault());
            List<Address> addresses = null;
            try {
                // The lookup asks for at most one result, and only its first address line is used.
                addresses = geocoder.getFromLocation(
                        pickUp.latitude,
                        pickUp.longitude,
                        // Get just a single address.
                        1);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // An IOException or an empty result leaves the empty string, which then blanks the
            // pickup label; cabs are still refetched.
            String location = "";
            if (addresses != null && !addresses.isEmpty()) {
                location = addresses.get(0).getAddressLine(0);
            }
            return location;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // onPostExecute runs on the UI thread, so the label and fragment can be touched here.
            pickUpLocation.setText(s);
            if (olaCabsListFragment != null) {
                olaCabsListFragment.fetchNearByCabs();
            }
        }
    }
}
