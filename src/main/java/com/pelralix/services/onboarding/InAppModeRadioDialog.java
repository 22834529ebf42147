/*
 * Shows a non-cancelable AlertDialog on a transparent activity window, listing radio stations in a
 * horizontal list. onCreate inflates the layout and wires close_button, then showFm fills the list
 * from RadioStation.getRadioStations() through displayFMRadioStationList. Picking a station, or
 * the now-playing entry when RadioMediaService is running, starts RadioDetailDialog in a cleared
 * new task with the station in the "data" extra.
 */
package com.pelralix.services.onboarding;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import com.pelralix.R;
import com.pelralix.services.api.dto.RadioStation;
import com.pelralix.services.radio.KeyboardRadioStationListAdapter;
import com.pelralix.services.radio.RadioDetailDialog;
import com.pelralix.services.radio.RadioMediaService;
import com.pelralix.services.utils.Utilities;

import java.util.ArrayList;

public class InAppModeRadioDialog extends Activity {

    private AlertDialog alertDialog;
    /**
     * Set once in onCreate before showFm, which reads every child view through it.
     */
    View dialogView = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Portrait is requested only below API 26 (Android 8.0).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        dialogView = getLayoutInflater().inflate(R.layout.inappmode_fm_dialog, null);
        dialogView.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDialog();
            }
        });

        // Must run after dialogView is inflated and before the builder receives it, since it fills
        // in the inflated views.
        showFm();
        builder.setTitle(null);

        builder.setView(dialogView);
        builder.setCancelable(false);

        alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    private void showFm() {
        displayFMRadioStationList(RadioStation.getRadioStations());
    }

    /**
     * Binds the whole dialog body: disclaimer link, now-playing entry and station list. The
     * now-playing visibility is decided once here and is not updated while the dialog stays open.
     */
    private void displayFMRadioStationList(ArrayList<RadioStation> radioStations) {
        dialogView.findViewById(R.id.disclaimer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the legal link string resource through Utilities.
                Utilities.openLinkInBroswer(InAppModeRadioDialog.this, getString(R.string.str_pelralix_legal_link));
            }
        });
        // The now-playing entry is shown only when Utilities reports RadioMediaService as running.
        if (Utilities.isMyServiceRunning(this, RadioMediaService.class)) {
            dialogView.findViewById(R.id.now_playing).setVisibility(View.VISIBLE);
        } else {
            dialogView.findViewById(R.id.now_playing).setVisibility(View.GONE);
        }
        dialogView.findViewById(R.id.now_playing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent nowPlayingIntent = new Intent(InAppModeRadioDialog.this, RadioDetailDialog.class);
                // Sends the station held in RadioMediaService's static mCurrent, along with a
                // fromNotification flag set to true.
                nowPlayingIntent.putExtra("data", RadioMediaService.mCurrent);
                nowPlayingIntent.putExtra("fromNotification", true);
                // setFlags replaces any earlier flags with CLEAR_TOP; the two addFlags calls then
                // add CLEAR_TASK and NEW_TASK, which together start the detail screen in a freshly
                // cleared task.
                nowPlayingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                nowPlayingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                nowPlayingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(nowPlayingIntent);
            }
        });
        final KeyboardRadioStationListAdapter radioStationListAdapter = new KeyboardRadioStationListAdapter(this, radioStations);
        RecyclerView mRecyclerView = (RecyclerView) dialogView.findViewById(R.id.fm_radio_list);
        mRecyclerView.setVisibility(View.VISIBLE);
        // Horizontal and not reversed, so stations scroll sideways in list order.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(radioStationListAdapter);

        radioStationListAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(InAppModeRadioDialog.this, RadioDetailDialog.class);
                // The clicked position is resolved to a station through the adapter and sent in
                // the "data" extra.
                intent.putExtra("data", radioStationListAdapter.getItem(i));
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

    }

    /**
     * Starts ActiviateKeyboardDialog in a new task, clearing the task it lands in.
     */
    private void showEnableKeyboardDialog() {
        Intent enableKeyboardDialogIntent = new Intent(this, ActiviateKeyboardDialog.class);
        enableKeyboardDialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        enableKeyboardDialogIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        enableKeyboardDialogIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.startActivity(enableKeyboardDialogIntent);
    }

    /**
     * Dismisses before finishing so the dialog does not outlive the activity.
     */
    private void closeDialog() {
        alertDialog.dismiss();
        finish();
    }
}
