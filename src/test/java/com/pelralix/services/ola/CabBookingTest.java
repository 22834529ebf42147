/*
 * Runs the cab feature end to end against the stub server. Covered are the account login through a
 * WebView, listing cabs near a location fix with fares once a drop is set, and booking after
 * login. After booking come the driver screen, the tracking service, cancelling and the final
 * bill. The stub server's clock is pinned with the "stubserver.now" system property and its ride
 * paced with "stubserver.rideStep"; tests clear both in finally blocks. The main looper only moves
 * when a test idles it, so letPass and settle give replies real wall time while Servers.await
 * polls screen state. api() returns a client for the same server, so tests can book, track and
 * cancel directly.
 */
package com.pelralix.services.ola;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLng;
import com.pelralix.R;
import com.pelralix.services.ola.api.OlaApiClient;
import com.pelralix.services.ola.model.CabBookRequest;
import com.pelralix.services.ola.model.OlaBookingTracking;
import com.pelralix.services.ola.model.OlaCancelBookingRequest;
import com.pelralix.services.ola.service.OlaBookingTrackingService;
import com.pelralix.services.utils.MultiprocessPreferences;
import com.pelralix.testing.Servers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CabBookingTest {

    private static final LatLng MG_ROAD = new LatLng(12.9756, 77.6050);
    private static final LatLng INDIRANAGAR = new LatLng(12.9719, 77.6412);
    private Application app;

    @Before
    public void setUp() throws Exception {
        Servers.start();
        app = RuntimeEnvironment.getApplication();
        // Permissions are granted and GPS is on by default, so location screens can get fixes; the
        // auto test turns the providers off again.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @Test
    public void connectStoresTheTokenOfTheLoginRedirectAndSettingsReadConnected() {
        ActivityController<CabBookingSettingsActivity> settings = Robolectric.buildActivity(CabBookingSettingsActivity.class).setup();
        TextView state = settings.get().findViewById(R.id.ola_connected_text);
        // No token is stored yet.
        assertEquals("Not connected", state.getText().toString());

        settings.get().findViewById(R.id.ola).performClick();
        OlaLoginActivity login = Robolectric.buildActivity(OlaLoginActivity.class,
                shadowOf(settings.get()).getNextStartedActivity()).setup().get();
        WebView webView = login.findViewById(R.id.web_view);
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("https://devapi.olacabs.com/oauth2/authorize?"));
        // The redirect URL is fed straight to the WebViewClient; its fragment's access_token
        // value, tok123, is what should be stored.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://localhost#access_token=tok123&token_type=bearer");

        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The label is read again after a pause and resume cycle.
        settings.pause().resume();
        assertEquals("Connected", state.getText().toString());
        // The token is kept in the multiprocess preferences under "ola_access_token", with "" as
        // the default when absent.
        assertEquals("tok123", MultiprocessPreferences.getDefaultSharedPreferences(app).getString("ola_access_token", ""));

        // consent declined: the redirect carries an error and no token; the login ends with no result
        OlaLoginActivity declined = Robolectric.buildActivity(OlaLoginActivity.class).setup().get();
        WebView declinedView = declined.findViewById(R.id.web_view);
        shadowOf(declinedView).getWebViewClient().onPageFinished(declinedView, "http://localhost#error=access_denied&state=state123");
        assertTrue(declined.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(declined).getResultCode());
    }

    @Test
    public void aFixBeforeTheMapIsReadyWaitsForTheNextAndATurnedScreenStillRefetchesItsCabs() {
        // Only create() runs, so the screen exists and has registered for location while start and
        // resume have not run yet.
        ActivityController<SelectOlaLocationActivity> controller = Robolectric.buildActivity(SelectOlaLocationActivity.class,
                new Intent(app, SelectOlaLocationActivity.class)).create();
        // a fix before the map is ready, and a drop before any pickup, wait for the next fix
        Location early = new Location(LocationManager.GPS_PROVIDER);
        early.setLatitude(INDIRANAGAR.latitude);
        early.setLongitude(INDIRANAGAR.longitude);
        // The fix goes straight to the first registered listener, before the screen is started.
        shadowOf(app.getSystemService(LocationManager.class)).getLocationUpdateListeners().get(0).onLocationChanged(early);
        controller.start().resume().visible();
        // The drop is picked before any pickup fix has been handled.
        pick(controller.get(), R.id.drop, new LatLng(12.9352, 77.6245), "Koramangala, Bengaluru");
        pickupAt(controller.get(), MG_ROAD);
        letPass(Duration.ofSeconds(1));

        // turned: the pager restores its page, which a new pickup and a cleared drop refetch
        SelectOlaLocationActivity select = controller.recreate().get();
        pickupAt(select, INDIRANAGAR);
        pick(select, R.id.drop, new LatLng(12.9352, 77.6245), "Koramangala, Bengaluru");
        // A price with " - " shows a fare range, which appears here only once a drop is set.
        Servers.await(() -> rows(select) == 4 && text(row(select, 0), R.id.price).contains(" - "));
        select.findViewById(R.id.drop_location_close).performClick();
        // Clearing the drop has to fetch again, and the rows lose their ranges.
        Servers.await(() -> rows(select) == 4 && !text(row(select, 0), R.id.price).contains(" - "));
    }

    @Test
    public void taxiIsPickedBookedAfterLoginAndCancelledFromTheDriverScreenWhileTheDriverComes() throws Exception {
        // the server's clock stands still until the test moves it
        Instant booked = Instant.parse("2026-12-17T10:00:00Z");
        // Pins the server's clock to the booking time.
        System.setProperty("stubserver.now", booked.toString());
        try {
            SelectOlaLocationActivity select = pickupAt(open(false), MG_ROAD);
            assertEquals("Taxi", ((TextView) select.findViewById(R.id.title)).getText().toString());
            pick(select, R.id.drop, new LatLng(12.9352, 77.6245), "Koramangala, Bengaluru");
            // Waits until four rows exist and show trip fares for the MG Road to Koramangala trip.
            Servers.await(() -> rows(select) == 4 && text(row(select, 0), R.id.price).contains(" - "));
            assertEquals("Micro", text(row(select, 0), R.id.cabName));
            assertEquals("₹ 96.0 - ₹ 110.0", text(row(select, 0), R.id.price));
            assertEquals("2 mins", text(row(select, 0), R.id.mins));
            // The fourth category has no cab nearby.
            assertEquals("unavailable", text(row(select, 3), R.id.mins));

            // a new pickup alone gives the new trip's fares
            pick(select, R.id.pickup, INDIRANAGAR, "Indiranagar, Bengaluru");
            // Waits for the price to change from the old trip's value, because rows from the
            // previous fetch already exist.
            Servers.await(() -> rows(select) == 4 && !text(row(select, 0), R.id.price).equals("₹ 96.0 - ₹ 110.0"));
            assertEquals("₹ 90.0 - ₹ 103.0", text(row(select, 0), R.id.price));

            row(select, 0).performClick();
            Intent chosen = shadowOf(select).getNextStartedActivity();
            // A default of true makes the check fail if the extra is absent.
            assertFalse(chosen.getBooleanExtra("isAuto", true));
            OlaBookingActivity booking = Robolectric.buildActivity(OlaBookingActivity.class, chosen).setup().get();
            assertEquals("17.0 mins", text(booking.getWindow().getDecorView(), R.id.time));
            booking.findViewById(R.id.ratecard).performClick();
            // Idling lets the fragment transaction that shows the rate card commit.
            shadowOf(getMainLooper()).idle();
            View rateCard = ((DialogFragment) booking.getSupportFragmentManager().findFragmentByTag("Fare")).getView();
            assertEquals("Base fare : ₹ 50", text(rateCard, R.id.basefare));
            assertEquals("₹ 6/km and ₹ 1/min\nBase fare include first 2 kms", text(rateCard, R.id.basefaredetail));

            // no token yet: login first, then the booking goes on with the token it gave
            booking.findViewById(R.id.confirmBooking).performClick();
            ShadowActivity.IntentForResult login = shadowOf(booking).getNextStartedActivityForResult();
            assertEquals(OlaLoginActivity.class.getName(), login.intent.getComponent().getClassName());
            // With no token stored, confirming opens the login activity for a result under request
            // code 1000.
            assertEquals(1000, login.requestCode);
            // The login result carries the token under "data"; the booking continues with it.
            shadowOf(booking).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("data", "tok123"));
            // the booking screen polls while no driver is allotted; a minute on, one is
            letPass(Duration.ofSeconds(1));
            // One second on, no driver is allotted yet, so the booking screen is still open.
            assertFalse(booking.isFinishing());
            // Moving the server clock a minute on lets the next poll find a driver, after which
            // the booking screen finishes.
            System.setProperty("stubserver.now", booked.plus(Duration.ofMinutes(1)).toString());
            Servers.await(booking::isFinishing);
            Intent driverIntent = shadowOf(booking).getNextStartedActivity();
            assertEquals(DriverInfoActivity.class.getName(), driverIntent.getComponent().getClassName());
            // The notification text starts with the driver's name, phone number and "is on the
            // way".
            assertTrue(lastNotificationText().startsWith("Suresh Gowda (9845000102) is on the way"));

            DriverInfoActivity driver = Robolectric.buildActivity(DriverInfoActivity.class, driverIntent).setup().get();
            View screen = driver.getWindow().getDecorView();
            assertEquals("Suresh Gowda", text(screen, R.id.driver_name));
            assertEquals("KA03 CD 5678", text(screen, R.id.cabumber));
            assertEquals("Silver Hyundai Eon", text(screen, R.id.cabdetails));
            // The OTP line holds exactly four digits.
            assertTrue(text(screen, R.id.otp).matches("OTP: \\d{4}"));
            Servers.await(() -> driver.findViewById(R.id.progress).getVisibility() == View.GONE);
            // Robolectric only records started services, so the test starts the tracking service
            // itself from the recorded intent.
            Intent serviceIntent = shadowOf(booking).getNextStartedService();
            assertEquals(OlaBookingTrackingService.class.getName(), serviceIntent.getComponent().getClassName());
            Robolectric.buildService(OlaBookingTrackingService.class, serviceIntent).create().startCommand(0, 1);
            // The cancel button is checked after 25 seconds of polling.
            letPass(Duration.ofSeconds(25));
            assertEquals(View.VISIBLE, driver.findViewById(R.id.btnCancel).getVisibility());
            // The booking id comes from the tracking object the driver screen was given.
            String bookingId = ((OlaBookingTracking) driverIntent.getSerializableExtra("data")).getBooking_id();

            driver.findViewById(R.id.btnCancel).performClick();
            ShadowActivity.IntentForResult started = shadowOf(driver).getNextStartedActivityForResult();
            OlaCancelBookingReasonActivity cancel = Robolectric.buildActivity(OlaCancelBookingReasonActivity.class, started.intent).setup().get();
            RecyclerView reasons = cancel.findViewById(R.id.cancel_reason_list);
            // Waits for the four cancel reasons to load.
            Servers.await(() -> reasons.getAdapter() != null && reasons.getChildCount() == 4);
            cancel.findViewById(R.id.cancel_btn).performClick();
            // Cancelling with no reason chosen is refused with a toast.
            assertEquals("Please select the reason", ShadowToast.getTextOfLatestToast());

            reasons.getChildAt(2).performClick();
            cancel.findViewById(R.id.cancel_btn).performClick();
            // Waits for a dialog whose message starts with "Your booking", so an earlier dialog
            // cannot pass the check.
            Servers.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Your booking"));
            AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Your booking " + bookingId + " has been cancelled.", shadowOf(done).getMessage().toString());
            // Checks through the API that the server now shows the booking as cancelled.
            assertEquals("BOOKING_CANCELLED", api().trackRide("Bearer tok123", "app", bookingId).execute().body().getBooking_status());
            done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(getMainLooper()).idle();
            assertTrue(cancel.isFinishing());
            // Passes the cancel screen's result back to the driver screen, which then finishes.
            shadowOf(driver).receiveResult(started.intent, shadowOf(cancel).getResultCode(), null);
            assertTrue(driver.isFinishing());
        } finally {
            System.clearProperty("stubserver.now");
        }
    }

    @Test
    public void autoListsOnlyAutosNearThePickupOnceLocationIsTurnedOnAndNeedsADropToBook() {
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        // Both providers are turned off, so the screen has to ask for the location settings.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        SelectOlaLocationActivity select = open(true);
        assertEquals("Auto", ((TextView) select.findViewById(R.id.title)).getText().toString());
        ShadowActivity.IntentForResult turnOn = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, turnOn.intent.getAction());
        assertEquals(1001, turnOn.requestCode);
        // GPS is turned on before the result returns, so the screen finds location on when it
        // checks again.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(select).receiveResult(turnOn.intent, Activity.RESULT_OK, null);

        pickupAt(select, MG_ROAD);
        // In auto mode the list has one row.
        assertEquals(1, rows(select));
        assertEquals("Auto", text(row(select, 0), R.id.cabName));
        assertEquals("₹ 25", text(row(select, 0), R.id.price));
        assertEquals("1 mins", text(row(select, 0), R.id.mins));

        row(select, 0).performClick();
        // Tapping the auto with no drop picked is refused with a toast.
        assertEquals("Please select drop location.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRideWithAShortStretchIsTrackedToCompletionAndBilled() throws Exception {
        // "PT0.3S" is an ISO-8601 duration of 300 ms.
        System.setProperty("stubserver.rideStep", "PT0.3S");
        try {
            // as the booking screen leaves it: token, category, and the booking polled until a driver is assigned
            MultiprocessPreferences.getDefaultSharedPreferences(app).edit().putString("ola_access_token", "tok123")
                    .putString("cab_category", "mini").apply();
            // Booked straight through the API instead of through the screens.
            String bookingId = book();
            // one stretch on, a driver is assigned
            Thread.sleep(300);
            OlaBookingTracking assigned = api().trackRide("Bearer tok123", "app", bookingId).execute().body();
            // The booking is no longer pending, so the driver screen is given an assigned booking.
            assertFalse(assigned.getBooking_status().equals("ALLOTMENT_PENDING"));

            DriverInfoActivity driver = Robolectric.buildActivity(DriverInfoActivity.class,
                    new Intent(app, DriverInfoActivity.class).putExtra("data", assigned)).setup().get();
            Robolectric.buildService(OlaBookingTrackingService.class,
                    new Intent(app, OlaBookingTrackingService.class).putExtra("booking_id", bookingId)).create().startCommand(0, 1);
            // Each pass gives the service one more second of main-looper time, until ride
            // completion finishes the driver screen.
            Servers.await(() -> {
                shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
                return driver.isFinishing();
            });
            // The total 115.0 is the sum of the breakup checked below: 60.0 base, 36.0 distance
            // and 19.0 ride time.
            assertEquals("Ride completed. Tap to see the bill. Total bill is ₹ 115.0", lastNotificationText());

            // getSavedIntent reads the intent inside the notification's PendingIntent without
            // sending it.
            Intent invoiceIntent = shadowOf(lastNotification().contentIntent).getSavedIntent();
            assertEquals(OlaInvoiceActivity.class.getName(), invoiceIntent.getComponent().getClassName());
            View invoice = Robolectric.buildActivity(OlaInvoiceActivity.class, invoiceIntent).setup().get().getWindow().getDecorView();
            assertEquals("₹ 115.0", text(invoice, R.id.total_amount));
            assertEquals("Distance : 6.5 kms", text(invoice, R.id.distance));
            assertEquals("Trip time : 19 mins", text(invoice, R.id.time));
            ViewGroup breakup = invoice.findViewById(R.id.farebreakup);
            assertEquals("Base Fare : ₹ 60.0", ((TextView) breakup.getChildAt(0)).getText().toString());
            assertEquals("Distance Fare : ₹ 36.0", ((TextView) breakup.getChildAt(1)).getText().toString());
            assertEquals("Ride Time Fare : ₹ 19.0", ((TextView) breakup.getChildAt(2)).getText().toString());
        } finally {
            System.clearProperty("stubserver.rideStep");
        }
    }

    @Test
    public void trackingRetriesAnErrorAfterThePollIntervalPollsOnceWhenStartedAgainAndEndsWithTheService() throws Exception {
        Instant booked = Instant.parse("2026-12-17T10:00:00Z");
        System.setProperty("stubserver.now", booked.toString());
        // Booked at the pinned time, when no driver is assigned yet.
        String bookingId = book();
        try {
            // A minute later the server reports an assigned driver, so tracking polls see a
            // status.
            System.setProperty("stubserver.now", booked.plus(Duration.ofMinutes(1)).toString());
            List<String> statuses = new ArrayList<>();
            // Collects each status that the service broadcasts locally under this action.
            LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    statuses.add(((OlaBookingTracking) intent.getSerializableExtra("data")).getBooking_status());
                }
            }, new IntentFilter("com.pelralix.ola.booking.status.changed"));
            MultiprocessPreferences.MultiprocessSharedPreferences preferences = MultiprocessPreferences.getDefaultSharedPreferences(app);

            // no token yet, so the server answers with an error; the retry waits for the next poll
            Intent start = new Intent(app, OlaBookingTrackingService.class).putExtra("booking_id", bookingId);
            ServiceController<OlaBookingTrackingService> service = Robolectric.buildService(OlaBookingTrackingService.class, start)
                    .create().startCommand(0, 1);
            // settle() lets the failed reply arrive.
            settle();
            preferences.edit().putString("ola_access_token", "tok123").apply();
            settle();
            // Storing the token did not trigger a poll at once, so nothing was broadcast.
            assertTrue(statuses.isEmpty());
            // Ten seconds on the looper bring the retry and the first status.
            letPass(Duration.ofSeconds(10));
            Servers.await(() -> statuses.size() == 1);
            assertEquals("CALL_DRIVER", statuses.get(0));

            // started again while polling, it still polls once an interval, and it asks to get its booking back after a kill
            assertEquals(Service.START_REDELIVER_INTENT, service.get().onStartCommand(start, 0, 2));
            letPass(Duration.ofSeconds(15));
            settle();
            // Two more statuses in 15 seconds make three; a second polling loop would have added
            // more.
            assertEquals(3, statuses.size());

            // the token goes, and the retries end with the service
            preferences.edit().putString("ola_access_token", "").apply();
            letPass(Duration.ofSeconds(10));
            service.destroy();
            preferences.edit().putString("ola_access_token", "tok123").apply();
            // The token is back, but 20 seconds after destroy no poll has run, so no retry
            // outlived the service.
            letPass(Duration.ofSeconds(20));
            settle();
            assertEquals(3, statuses.size());
        } finally {
            // called off, so that its cab is free for the other cases
            OlaCancelBookingRequest cancel = new OlaCancelBookingRequest();
            cancel.setBooking_id(bookingId);
            cancel.setReason("Changed my mind");
            // The booking is cancelled even if an assert failed, so later cases can book a cab.
            api().cancelRide("Bearer tok123", "app", cancel).execute();
            System.clearProperty("stubserver.now");
        }
    }

    /** Books a mini from MG Road to Koramangala on the server, as the booking screen does. */
    private static String book() throws Exception {
        CabBookRequest request = new CabBookRequest();
        request.setPickup_lat(MG_ROAD.latitude);
        request.setPickup_lng(MG_ROAD.longitude);
        request.setDrop_lat(12.9352);
        request.setDrop_lng(77.6245);
        request.setCategory("mini");
        // Returns the booking id from the server's reply to the request.
        return api().requestRide("Bearer tok123", "app", request).execute().body().getBooking_id();
    }

    /** Lets the server's replies arrive for a while, with the main looper's clock standing still. */
    private static void settle() {
        // Waits 300 ms of wall time without moving the main looper.
        long end = System.currentTimeMillis() + 300;
        Servers.await(() -> System.currentTimeMillis() > end);
    }

    private static OlaApiClient.OlaAPIInterface api() {
        return OlaApiClient.getOlaV1APIClient();
    }

    /** Picks a place for the pickup or drop field from the place picker that it opens. */
    private static void pick(SelectOlaLocationActivity select, int field, LatLng at, String address) {
        select.findViewById(field).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(select).getNextStartedActivityForResult();
        // The result intent is built with the PlacePicker extras directly; no picker activity
        // runs.
        shadowOf(select).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PlacePicker.EXTRA_LATLNG, at).putExtra(PlacePicker.EXTRA_ADDRESS, address));
    }

    /** Lets the given time pass on the main looper, with the server's replies arriving meanwhile. */
    private static void letPass(Duration time) {
        // Runs one pass per whole second, with 40 ms of wall time for replies and then one second
        // on the looper. Fractions are dropped, so Duration.ofMillis(1500) gives one pass.
        for (long second = 0; second < time.getSeconds(); second++) {
            long end = System.currentTimeMillis() + 40;
            Servers.await(() -> System.currentTimeMillis() > end);
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private SelectOlaLocationActivity open(boolean isAuto) {
        SelectOlaLocationActivity select = Robolectric.buildActivity(SelectOlaLocationActivity.class,
                new Intent(app, SelectOlaLocationActivity.class).putExtra("isAuto", isAuto)).setup().get();
        // Idling runs work that setup posted to the main thread.
        shadowOf(getMainLooper()).idle();
        return select;
    }

    /** Gives the location screen a location fix, until it lists the cabs near it. */
    private SelectOlaLocationActivity pickupAt(SelectOlaLocationActivity select, LatLng at) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(at.latitude);
        fix.setLongitude(at.longitude);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        // Waits for at least one listed cab, since the list fills only after the server replies.
        Servers.await(() -> rows(select) > 0);
        return select;
    }

    private static int rows(SelectOlaLocationActivity select) {
        RecyclerView list = select.findViewById(R.id.cabsList);
        // A missing or hidden list counts as zero rows, so awaits cannot pass on rows in a hidden
        // list.
        return list == null || list.getVisibility() != View.VISIBLE ? 0 : list.getChildCount();
    }

    private static View row(SelectOlaLocationActivity select, int position) {
        return ((RecyclerView) select.findViewById(R.id.cabsList)).getChildAt(position);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private Notification lastNotification() {
        // Returns the notification posted with id 0, or null if there is none.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
    }

    private String lastNotificationText() {
        Notification notification = lastNotification();
        // With no notification this gives "", so text checks fail on the assert instead of with an
        // exception.
        return notification == null ? "" : String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }
}
