/*
 * Polls one ride booking's status every ten seconds on a Handler created in onStartCommand and
 * reacts to each answer. onStartCommand reads the booking id and posts the runnable. Each run
 * sends an asynchronous tracking request and queues the next run. Successful answers go to
 * checkOlaBookingStatus, which sends local broadcasts and shows notifications; on terminal states
 * it also clears the isRideOn preference and stops the service. Error answers and failures restart
 * the interval from the moment they arrive. The runnable, the callbacks and onDestroy share the
 * booking id, the handler and two flags.
 */
package com.pelralix.services.ola.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.pelralix.R;
import com.pelralix.services.notifications.AppNotificationManager;
import com.pelralix.services.ola.DriverInfoActivity;
import com.pelralix.services.ola.OlaInvoiceActivity;
import com.pelralix.services.ola.api.OlaApiClient;
import com.pelralix.services.ola.callback.UberCallback;
import com.pelralix.services.ola.model.OlaBookingTracking;
import com.pelralix.services.utils.Constants;
import com.pelralix.services.utils.MultiprocessPreferences;

import retrofit.Call;
import retrofit.Response;
import retrofit.Retrofit;

public class OlaBookingTrackingService extends Service {
    /**
     * Milliseconds between polls, so 10000 means one run every 10 seconds.
     */
    public static final long DEFAULT_SYNC_INTERVAL = 10000;
    /**
     * Set by the first IN_PROGRESS answer so its broadcast and notification fire once.
     * ALLOTMENT_FAILED, CLIENT_LOCATED and COMPLETED reset it, so a later IN_PROGRESS would fire
     * them again.
     */
    private boolean isInProgress = false;
    /**
     * Lets CLIENT_LOCATED notify only on the first poll that reports it, not on each poll while
     * the driver waits.
     */
    private boolean isClientLocated = false;
    /**
     * Replaced on every onStartCommand; the callbacks and onDestroy use whichever handler is
     * current when they run.
     */
    private Handler mHandler;
    /**
     * Read when a run starts, not when it is queued, so a newer start or onDestroy changes what an
     * already queued run sends.
     */
    private String booking_id;
    private Runnable runnableService = new Runnable() {
        @Override
        public void run() {
            // An empty or missing id skips both the request and the rescheduling, which ends the
            // chain.
            if (!TextUtils.isEmpty(booking_id)) {
                trackBookingStatus(booking_id);
                // Each run queues the next one. The chain ends through removeCallbacks, or when
                // onDestroy has cleared the booking id.
                mHandler.postDelayed(runnableService, DEFAULT_SYNC_INTERVAL);
            }
        }
    };

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Start-only service: returning null refuses any binding.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A second start replaces the running poll chain instead of adding one.
        if (mHandler != null) {
            mHandler.removeCallbacks(runnableService);
        }
        mHandler = new Handler();
        // A null intent leaves the id null, so the posted run does nothing.
        booking_id = intent != null ? intent.getStringExtra("booking_id") : null;
        // post runs the first poll at once instead of after one interval.
        mHandler.post(runnableService);
        // A restart after the system kills the service redelivers the intent with its booking id.
        return START_REDELIVER_INTENT;
    }

    private void trackBookingStatus(final String booking_id) {
        // Read on every poll, so a token saved later is used from the next request; a missing
        // token sends "Bearer " with nothing after it.
        final String access_token = MultiprocessPreferences.getDefaultSharedPreferences(this).getString("ola_access_token", "");

        Call<OlaBookingTracking> call = OlaApiClient.getOlaV1APIClient().trackRide("Bearer " + access_token, "YOUR_OLA_APP_TOKEN", booking_id);
        // enqueue returns at once, so the runnable has already queued its next run before any
        // answer arrives.
        call.enqueue(new UberCallback<OlaBookingTracking>() {
            @Override
            public void onResponse(Response<OlaBookingTracking> response, Retrofit retrofit) {
                super.onResponse(response, retrofit);
                if (response.body() != null) {
                    OlaBookingTracking bookingTracking = response.body();
                    checkOlaBookingStatus(bookingTracking);
                } else {
                    // An error answer is retried after the poll interval, as the next poll.
                    mHandler.removeCallbacks(runnableService);
                    mHandler.postDelayed(runnableService, DEFAULT_SYNC_INTERVAL);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                // removeCallbacks drops the run the runnable already queued, and the new post
                // restarts the interval from now: a failure 3 s after a poll moves the next poll
                // from 10 s to 13 s after that poll.
                mHandler.removeCallbacks(runnableService);
                mHandler.postDelayed(runnableService, DEFAULT_SYNC_INTERVAL);
            }
        });
    }

    private void checkOlaBookingStatus(OlaBookingTracking bookingTracking) {
        // Answers whose status is missing or not SUCCESS, in any letter case, are ignored, and
        // polling goes on.
        if (bookingTracking != null && !TextUtils.isEmpty(bookingTracking.getStatus())
                && bookingTracking.getStatus().equalsIgnoreCase("SUCCESS")) {
            MultiprocessPreferences.MultiprocessSharedPreferences sharedPreferences = MultiprocessPreferences.getDefaultSharedPreferences(this);
            // valueOf needs the exact enum constant name, case included, and throws for an unknown
            // or null name.
            Constants.OLA.BookingStatus bookingStatus = Constants.OLA.BookingStatus.valueOf(bookingTracking.getBooking_status());
            // A status with no case here falls through with no action, and polling continues.
            switch (bookingStatus) {
                case ALLOTMENT_FAILED:
                    isInProgress = false;
                    sharedPreferences.edit().putBoolean("isRideOn", false).apply();
                    sendBookingStatusBroadcast(bookingTracking);
                    // Polling is removed before stopSelf, so no queued poll runs after the service
                    // has asked to stop.
                    mHandler.removeCallbacks(runnableService);
                    stopSelf();
                    break;
                case CLIENT_LOCATED:
                    isInProgress = false;
                    sendBookingStatusBroadcast(bookingTracking);
                    // Built on every CLIENT_LOCATED poll but shown only on the first; it reads the
                    // driver, cab and OTP fields from the answer.
                    String clientLocatedMessage = bookingTracking.getDriver_name() + " (" + bookingTracking.getDriver_number()
                            + ") is reached at your location in a "
                            + bookingTracking.getCab_details().getCar_color() + " "
                            + bookingTracking.getCab_details().getCar_model() + " "
                            + bookingTracking.getCab_details().getCab_number() + ". Please use OTP: "
                            + bookingTracking.getOtp().getStart_trip().getValue() + " to start your ride.";
                    if (!isClientLocated) {
                        AppNotificationManager.showOlaNotification(this, getString(R.string.ola_booking_title), clientLocatedMessage, DriverInfoActivity.class, bookingTracking);
                    }
                    isClientLocated = true;
                    break;
                case IN_PROGRESS:
                    if (!isInProgress) {
                        sendBookingStatusBroadcast(bookingTracking);
                        AppNotificationManager.showOlaNotification(this, "Enjoy Ola ride", "Tap to track the ride.", DriverInfoActivity.class, bookingTracking);
                    }
                    isInProgress = true;
                    break;
                case BOOKING_CANCELLED:
                    sharedPreferences.edit().putBoolean("isRideOn", false).apply();
                    sendBookingStatusBroadcast(bookingTracking);
                    mHandler.removeCallbacks(runnableService);
                    stopSelf();
                    break;
                case COMPLETED:
                    isInProgress = false;
                    sharedPreferences.edit().putBoolean("isRideOn", false).apply();
                    // Polling stops before the notification is shown. The bill text appends the
                    // currency string and the double amount, so 250 appears as "250.0".
                    mHandler.removeCallbacks(runnableService);
                    sendBookingStatusBroadcast(bookingTracking);
                    String completedMsg = "Ride completed. Tap to see the bill. Total bill is " + getString(R.string.rs) + " " + bookingTracking.getTrip_info().getAmount();
                    AppNotificationManager.showOlaNotification(this, getString(R.string.ola_booking_title),
                            completedMsg, OlaInvoiceActivity.class, bookingTracking);
                    stopSelf();
                    break;
                // Broadcast only: polling continues and no flag or preference changes.
                case CALL_DRIVER:
                    sendBookingStatusBroadcast(bookingTracking);
                    break;
            }
        }
    }

    /**
     * A local broadcast reaches only receivers in this app registered for this action; the whole
     * answer travels under the "data" extra.
     */
    private void sendBookingStatusBroadcast(OlaBookingTracking tracking) {
        Intent intent = new Intent();
        intent.putExtra("data", tracking);
        intent.setAction("com.pelralix.ola.booking.status.changed");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        // Stops the poll chain so no run fires against a destroyed service; a retry that an answer
        // still on its way queues afterwards finds no booking id and ends.
        mHandler.removeCallbacks(runnableService);
        booking_id = null;
        super.onDestroy();
    }
}
