/*
 * Drives the live-traffic screens under Robolectric the way a user would: the from/to dialog, the
 * place picker, the map screen, the saved-routes list and the two-field traffic screen. The
 * helpers at the bottom do the shared work. They enable location, push GPS fixes, run a pick
 * through the real picker activity and check the intent that opens the map screen. Each test takes
 * the dialog under test from ShadowDialog.getLatestDialog(), so the order in which dialogs open
 * decides which one it gets. Tests that need a location call locationOn before building the
 * activity, so permissions and providers are set when it starts.
 */
package com.pelralix.services.livetraffic;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.inputmethod.keyboard.sqlite.DataSource;
import com.google.android.gms.location.places.ui.PlacePickerActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.pelralix.R;
import com.pelralix.services.api.dto.Route;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveTrafficTest {

    /**
     * MG_ROAD lies below AIRPORT in both latitude (12.9756 < 13.1986) and longitude (77.6067 <
     * 77.7066), which the camera-target checks in the first test rely on.
     */
    private static final LatLng MG_ROAD = new LatLng(12.9756, 77.6067);
    private static final LatLng AIRPORT = new LatLng(13.1986, 77.7066);
    /**
     * HEBBAL is a fix that matches no picked place, so a test can tell whether a later fix
     * overwrote a pick.
     */
    private static final LatLng HEBBAL = new LatLng(13.0358, 77.5970);

    @Test
    public void pickingFromAndToShowsTrafficOnTheMapAndAMissingToIsRefused() {
        // setup() runs create, start and resume, after which the activity has shown its dialog.
        Activity activity = Robolectric.buildActivity(LiveTrafficDialogActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The tap starts the picker for a result; pick() pops that request and returns the
        // picker's answer to the activity.
        dialog.findViewById(R.id.source).performClick();
        pick(activity, "MG Road", MG_ROAD);
        dialog.findViewById(R.id.btn_show_traffic).performClick();
        // Only the from field is filled, so the show button has to refuse with this toast.
        assertEquals("Please select TO location.", ShadowToast.getTextOfLatestToast());
        // The latest start is still the picker's: no traffic screen.
        assertEquals(PlacePickerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        dialog.findViewById(R.id.destination).performClick();
        pick(activity, "Airport", AIRPORT);
        dialog.findViewById(R.id.btn_show_traffic).performClick();
        // This pops the map-screen intent that the second tap of the show button started.
        Intent traffic = shadowOf(activity).getNextStartedActivity();
        assertTraffic(traffic, "MG Road", MG_ROAD, "Airport", AIRPORT);
        // After launching the map screen, the dialog activity finishes.
        assertTrue(activity.isFinishing());

        // The map screen is built from the exact intent the dialog sent, so it sees the extras the
        // dialog produced.
        LiveTrafficActivity trafficScreen = Robolectric.buildActivity(LiveTrafficActivity.class, traffic).setup().get();
        // The lambda can only capture effectively final locals, so a one-element array holds the
        // map it is handed.
        final GoogleMap[] map = new GoogleMap[1];
        SupportMapFragment mapFragment = (SupportMapFragment) trafficScreen.getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(m -> map[0] = m);
        // getMapAsync delivers its callback through the main looper; idling runs it before map[0]
        // is read.
        shadowOf(getMainLooper()).idle();
        // In this test environment the map fragment's view is a TextView listing the from name,
        // the to name and the traffic state.
        assertEquals("MG Road\nAirport\nTraffic on", ((TextView) mapFragment.getView()).getText().toString());
        assertTrue(map[0].isTrafficEnabled());
        // Two markers: the from point first and the to point second.
        assertEquals(2, map[0].getMarkers().size());
        assertEquals(MG_ROAD, map[0].getMarkers().get(0).getPosition());
        assertEquals("Airport", map[0].getMarkers().get(1).getTitle());
        LatLng target = map[0].getCameraPosition().target;
        // The camera target must lie strictly between the two ends on both axes, for example a
        // latitude between 12.9756 and 13.1986.
        assertTrue(target.latitude > MG_ROAD.latitude && target.latitude < AIRPORT.latitude);
        assertTrue(target.longitude > MG_ROAD.longitude && target.longitude < AIRPORT.longitude);
        assertTrue(map[0].getCameraPosition().zoom > 8);
        // the dialog closed itself, so back opens it again
        trafficScreen.onBackPressed();
        assertEquals(LiveTrafficDialogActivity.class.getName(), shadowOf(trafficScreen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutAPickedFromTheCurrentLocationIsUsed() {
        // Location is enabled before the activity exists, so it can register for updates at start.
        ShadowLocationManager locationManager = locationOn(true);
        Activity activity = Robolectric.buildActivity(LiveTrafficDialogActivity.class).setup().get();
        // The fix arrives only after the activity is built, so its registered listener receives
        // it.
        fix(locationManager, MG_ROAD);

        Dialog dialog = ShadowDialog.getLatestDialog();
        // Here the destination field is tapped through add_dest_edittext; it opens the picker for
        // a result like the other fields.
        dialog.findViewById(R.id.add_dest_edittext).performClick();
        pick(activity, "Airport", AIRPORT);
        dialog.findViewById(R.id.btn_show_traffic).performClick();
        // No from was picked, so the intent names "Current location" and carries the fix's
        // coordinates.
        assertTraffic(shadowOf(activity).getNextStartedActivity(), "Current location", MG_ROAD, "Airport", AIRPORT);
    }

    @Test
    public void aLaterLocationFixKeepsTheFromThatTheUserPickedOrEdits() {
        ShadowLocationManager locationManager = locationOn(true);
        Activity activity = Robolectric.buildActivity(LiveTrafficDialogActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.source).performClick();
        pick(activity, "MG Road", MG_ROAD);
        // A fix that arrives after the from was picked; if it replaced the pick, the intent would
        // carry HEBBAL instead of MG_ROAD.
        fix(locationManager, HEBBAL);
        dialog.findViewById(R.id.destination).performClick();
        pick(activity, "Airport", AIRPORT);
        dialog.findViewById(R.id.btn_show_traffic).performClick();
        assertTraffic(shadowOf(activity).getNextStartedActivity(), "MG Road", MG_ROAD, "Airport", AIRPORT);

        // The same check runs in the saved-routes add dialog, this time reading what was stored in
        // the DataSource database.
        MyFavRoutesActivity routes = Robolectric.buildActivity(MyFavRoutesActivity.class).setup().get();
        routes.findViewById(R.id.add_btn).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.source).performClick();
        pick(routes, "MG Road", MG_ROAD);
        fix(locationManager, HEBBAL);
        dialog.findViewById(R.id.destination).performClick();
        pick(routes, "Airport", AIRPORT);
        ((EditText) dialog.findViewById(R.id.route_title)).setText("Office");
        dialog.findViewById(R.id.btn_add_route).performClick();
        // A delta of 0 demands the exact picked latitude.
        assertEquals(MG_ROAD.latitude, new DataSource(routes).getRoutes().get(0).getSource().getLat(), 0);

        // Idling lets the list bind its rows, so that child 0 exists before it is tapped.
        shadowOf(getMainLooper()).idle();
        ((RecyclerView) routes.findViewById(R.id.places_list)).getChildAt(0).findViewById(R.id.edit).performClick();
        // A fix that arrives while the edit dialog is open; saving must keep the stored from
        // address.
        fix(locationManager, HEBBAL);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_add_route).performClick();
        assertEquals("MG Road", new DataSource(routes).getRoutes().get(0).getSource().getAddress());
    }

    @Test
    public void withLocationOffTheUserIsAskedToTurnItOn() {
        // Both providers are off before the activity starts.
        locationOn(false);
        Activity activity = Robolectric.buildActivity(LiveTrafficDialogActivity.class).setup().get();
        // With location off, the activity asks for the location settings screen instead of waiting
        // for a fix.
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        assertEquals(1001, settings.requestCode);
        // receiveResult routes a cancelled result back through onActivityResult, as the framework
        // would.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Location is disabled!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedRoutesOpenFromTheDialogAndAreAddedEditedDeletedAndOpened() {
        Activity liveTraffic = Robolectric.buildActivity(LiveTrafficDialogActivity.class).setup().get();
        // The saved-routes button finishes the dialog activity and starts the routes list, which
        // is built from that started intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.presaved_routes).performClick();
        assertTrue(liveTraffic.isFinishing());
        MyFavRoutesActivity activity = Robolectric.buildActivity(MyFavRoutesActivity.class,
                shadowOf(liveTraffic).getNextStartedActivity()).setup().get();
        activity.findViewById(R.id.add_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.source).performClick();
        pick(activity, "MG Road", MG_ROAD);
        dialog.findViewById(R.id.destination).performClick();
        pick(activity, "Airport", AIRPORT);
        ((EditText) dialog.findViewById(R.id.route_title)).setText("Office");
        dialog.findViewById(R.id.btn_add_route).performClick();
        shadowOf(getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.places_list);
        // One add gives two rows: the route and a second one titled "Return Office".
        assertEquals(2, list.getChildCount());
        assertEquals("Return Office", ((TextView) list.getChildAt(1).findViewById(R.id.place_title)).getText().toString());
        ArrayList<Route> stored = new DataSource(activity).getRoutes();
        assertEquals(2, stored.size());
        // The second stored route swaps the from and to of the first.
        assertEquals("Airport", stored.get(1).getSource().getAddress());
        assertEquals("MG Road", stored.get(1).getDestination().getAddress());

        // Deleted right after adding: its row id must reach the database.
        list.getChildAt(1).findViewById(R.id.delete).performClick();
        // The delete asks for confirmation; confirm() accepts it.
        confirm();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, new DataSource(activity).getRoutes().size());

        // After the delete, row 0 is the original route, which is edited and saved under a new
        // title.
        list.getChildAt(0).findViewById(R.id.edit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.route_title)).setText("Work");
        edit.findViewById(R.id.btn_add_route).performClick();
        assertEquals("Work", new DataSource(activity).getRoutes().get(0).getTitle());

        // Tapping a row opens the map screen for that route's stored places.
        list.getChildAt(0).performClick();
        assertTraffic(shadowOf(activity).getNextStartedActivity(), "MG Road", MG_ROAD, "Airport", AIRPORT);
    }

    @Test
    public void trafficActivityShowsTrafficFromItsTwoFields() {
        Activity activity = Robolectric.buildActivity(TrafficActivity.class).setup().get();
        activity.findViewById(R.id.from_text).performClick();
        pick(activity, "MG Road", MG_ROAD);
        activity.findViewById(R.id.btn_show_traffic).performClick();
        // This screen uses its own toast text for a missing to field.
        assertEquals("Please enter To address.", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.to_text).performClick();
        pick(activity, "Airport", AIRPORT);
        activity.findViewById(R.id.btn_show_traffic).performClick();
        assertTraffic(shadowOf(activity).getNextStartedActivity(), "MG Road", MG_ROAD, "Airport", AIRPORT);
    }

    /**
     * Grants both location permissions at app level and sets the GPS and network providers to the
     * same state. It returns the shadow so that tests can push fixes through it.
     */
    private static ShadowLocationManager locationOn(boolean on) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locationManager = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE));
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        locationManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
        return locationManager;
    }

    /** A GPS fix ten seconds on, so that it reaches the listeners that ask for one every ten seconds. */
    private static void fix(ShadowLocationManager locationManager, LatLng at) {
        // The main looper's clock moves forward before the fix is made, so the fix comes after any
        // listener's interval has passed.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(at.latitude);
        fix.setLongitude(at.longitude);
        fix.setTime(System.currentTimeMillis());
        // The wall time and elapsed-realtime stamps are both current, so the fix reads as fresh.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // simulateLocation hands the fix to the listeners registered with the location manager;
        // the idle that follows runs any callbacks they post.
        locationManager.simulateLocation(fix);
        shadowOf(getMainLooper()).idle();
    }

    /** Goes through the picker screen that the host opened, as the user would. */
    private static void pick(Activity host, String address, LatLng latLng) {
        // Pops the latest started-for-result request, so each pick consumes exactly one tap's
        // request; the assert checks it went to the picker.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(PlacePickerActivity.class.getName(), started.intent.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(PlacePickerActivity.class, started.intent).setup().get();
        View root = picker.getWindow().getDecorView();
        ((EditText) root.findViewWithTag("address")).setText(address);
        ((EditText) root.findViewWithTag("latitude")).setText(String.valueOf(latLng.latitude));
        ((EditText) root.findViewWithTag("longitude")).setText(String.valueOf(latLng.longitude));
        root.findViewWithTag("select").performClick();
        assertTrue(picker.isFinishing());
        // Passes the picker's own result code and data back to the host, as happens when a
        // started-for-result activity finishes.
        shadowOf(host).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Checks that the intent opens the map screen with four extras: the names as strings under
     * "src" and "dest", and the LatLng parcelables under "src_latlng" and "dest_latlng".
     */
    private static void assertTraffic(Intent intent, String src, LatLng srcLatLng, String dest, LatLng destLatLng) {
        assertEquals(LiveTrafficActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(src, intent.getStringExtra("src"));
        assertEquals(srcLatLng, intent.getParcelableExtra("src_latlng"));
        assertEquals(dest, intent.getStringExtra("dest"));
        assertEquals(destLatLng, intent.getParcelableExtra("dest_latlng"));
    }
}
