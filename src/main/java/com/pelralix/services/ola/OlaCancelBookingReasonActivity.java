/*
 * Lets the user pick a reason and cancel an Ola booking. onCreate reads the booking's
 * CabBookRequest and id from the intent, then fetchReasons loads the reasons for that booking's
 * category and pickup, and displayReasons builds the adapter whose selection cancelBooking reads.
 * A successful cancel clears the "isRideOn" preference, posts a notification and stops
 * OlaBookingTrackingService, then shows a dialog whose Ok button returns RESULT_OK to the caller.
 * Both network calls show a loading indicator and hide it on either response or failure.
 */
package com.pelralix.services.ola;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.pelralix.R;
import com.pelralix.services.baseactivity.BaseActivity;
import com.pelralix.services.notifications.AppNotificationManager;
import com.pelralix.services.ola.adapter.CancelReasonListAdapter;
import com.pelralix.services.ola.api.OlaApiClient;
import com.pelralix.services.ola.callback.UberCallback;
import com.pelralix.services.ola.model.CabBookRequest;
import com.pelralix.services.ola.model.CancelReasonResponse;
import com.pelralix.services.ola.model.OlaCancelBookingRequest;
import com.pelralix.services.ola.model.OlaCancelBookingResponse;
import com.pelralix.services.ola.service.OlaBookingTrackingService;
import com.pelralix.services.utils.MultiprocessPreferences;

import java.util.ArrayList;

import retrofit.Response;
import retrofit.Retrofit;

public class OlaCancelBookingReasonActivity extends BaseActivity {

    private RecyclerView cancelReasonRecyclerView;
    /**
     * Supplies the category and pickup coordinates for the reason request, so the starting intent
     * has to carry it as "data".
     */
    private CabBookRequest cabBookRequest;
    /**
     * Sent in the cancel request and shown in the cancellation notification text.
     */
    private String booking_id;
    private CancelReasonListAdapter cancelReasonListAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ola_cancel_booking);
        initToolbar();
        setToolbarTitle("Booking cancel reasons");
        cancelReasonRecyclerView = (RecyclerView) findViewById(R.id.cancel_reason_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        cancelReasonRecyclerView.setLayoutManager(layoutManager);
        cabBookRequest = (CabBookRequest) getIntent().getSerializableExtra("data");
        booking_id = getIntent().getStringExtra("booking_id");
        // The button is live before the reasons arrive; cancelBooking handles a press that comes
        // in before the adapter exists.
        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelBooking();
            }
        });
        fetchReasons();
    }

    private void cancelBooking() {
        // The adapter only exists once the reasons have been loaded
        String reason = cancelReasonListAdapter != null ? cancelReasonListAdapter.getCancelReason() : null;
        // Both a null and an empty reason stop here with a toast, and no request is sent.
        if (TextUtils.isEmpty(reason)) {
            Toast.makeText(getBaseContext(), "Please select the reason", Toast.LENGTH_SHORT).show();
            return;
        }
        OlaCancelBookingRequest bookingRequest = new OlaCancelBookingRequest();
        bookingRequest.setBooking_id(booking_id);
        bookingRequest.setReason(reason);

        MultiprocessPreferences.MultiprocessSharedPreferences sharedPreferences = MultiprocessPreferences.getDefaultSharedPreferences(this);
        String token = sharedPreferences.getString("ola_access_token", "");
        showLoading("Please wait...");
        // Unlike the product list requests, the token here carries a "Bearer " prefix.
        OlaApiClient.getOlaV1APIClient().cancelRide("Bearer " + token, "OLA_APP_TOKEN_PLACEHOLDER", bookingRequest)
                .enqueue(new UberCallback<OlaCancelBookingResponse>() {
                    @Override
                    public void onResponse(Response<OlaCancelBookingResponse> response, Retrofit retrofit) {
                        super.onResponse(response, retrofit);
                        hideLoading();
                        // Any non-null body counts as a successful cancel; a null body keeps all
                        // state and only shows a toast.
                        if (response.body() != null) {
                            OlaCancelBookingResponse cancelBookingResponse = response.body();
                            // Clears the ride flag in the same multiprocess preferences the token
                            // is read from.
                            sharedPreferences.edit().putBoolean("isRideOn", false).apply();
                            AppNotificationManager.showOlaNotification(OlaCancelBookingReasonActivity.this, "Ola booking cancelled", "Your booking " + booking_id + " is cancelled successfully.",
                                    null, null);
                            Intent olaBookingTrackingService = new Intent(OlaCancelBookingReasonActivity.this, OlaBookingTrackingService.class);
                            stopService(olaBookingTrackingService);
                            // The response text may be empty; showAlert then uses a default
                            // message.
                            showAlert(cancelBookingResponse.getText());
                        } else {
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

    /**
     * The dialog uses the Material dialog theme on Lollipop and later and the default theme below
     * that. Only its Ok button sets RESULT_OK and closes the screen.
     */
    private void showAlert(String message) {
        if (TextUtils.isEmpty(message)) {
            message = "Your booking is cancelled.";
        }
        AlertDialog.Builder alertDialog;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alertDialog = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog);
        } else {
            alertDialog = new AlertDialog.Builder(this);
        }
        alertDialog.setTitle(null);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                setResult(RESULT_OK);
                finish();
            }
        });

        alertDialog.create().show();
    }

    /**
     * Reasons are requested for the booking's category at its pickup point, with the same "Bearer
     * " token header as the cancel call.
     */
    private void fetchReasons() {
        MultiprocessPreferences.MultiprocessSharedPreferences sharedPreferences = MultiprocessPreferences.getDefaultSharedPreferences(this);
        String token = sharedPreferences.getString("ola_access_token", "");
        showLoading("Please wait...");
        OlaApiClient.getOlaV1APIClient().cancelReasons("Bearer " + token,
                "OLA_APP_TOKEN_PLACEHOLDER",
                cabBookRequest.getCategory(), cabBookRequest.getPickup_lat(), cabBookRequest.getPickup_lng()).enqueue(new UberCallback<CancelReasonResponse>() {
            @Override
            public void onResponse(Response<CancelReasonResponse> response, Retrofit retrofit) {
                super.onResponse(response, retrofit);
                hideLoading();
                // A null body leaves the list empty, and the user can only leave or press cancel,
                // which then asks for a reason.
                if (response.body() != null) {
                    CancelReasonResponse cancelReasonResponse = response.body();
                    displayReasons(cancelReasonResponse);
                } else {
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

    private void displayReasons(CancelReasonResponse cancelReasonResponse) {
        // The response groups reasons by category; the list stored under this booking's category
        // id becomes the adapter's data.
        cancelReasonListAdapter = new CancelReasonListAdapter((ArrayList) cancelReasonResponse.getCategory().get(cabBookRequest.getCategory()), this);
        // The listener does nothing; cancelBooking reads the choice from the adapter's
        // getCancelReason instead.
        cancelReasonListAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        cancelReasonRecyclerView.setAdapter(cancelReasonListAdapter);
    }
}
