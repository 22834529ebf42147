/*
 * Shows a non-cancelable AlertDialog over a transparent activity window, holding a horizontal list
 * of five banner ads fed through AdsListAdapter. The dialog's close button is its only control; it
 * dismisses the dialog and finishes the activity. The ads are built and start loading in onCreate
 * before being handed to the adapter, are kept in adViewList, and are destroyed in onDestroy.
 */
package com.pelralix.services.deals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.pelralix.R;
import com.pelralix.services.onboarding.ActiviateKeyboardDialog;

import java.util.ArrayList;

public class SupportUsDialog extends Activity {
    private AlertDialog alertDialog;
    View dialogView = null;
    private ArrayList<AdView> adViewList;

    public SupportUsDialog() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Portrait is forced only below Android O (API 26); on O and later the default orientation
        // applies.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // A fully transparent background, so only the dialog shows over whatever is behind.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        dialogView =  getLayoutInflater().inflate(R.layout.support_us_dialog, null);
        dialogView.findViewById(R.id.close_button)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        closeDialog();
                    }
                });
        adViewList = new ArrayList<>();

        // Preload a fixed set of banner ads for the horizontal list
        for(int i = 0; i < 5; i++) {
            AdView adView = new AdView(this);
            adView.setAdSize(new AdSize(300, 250));
            adView.setAdUnitId(getString(R.string.str_native_ad));
            adViewList.add(adView);
            adView.loadAd(new AdRequest.Builder().build());
        }
        AdsListAdapter adsListAdapter = new AdsListAdapter(adViewList, this);
        RecyclerView recyclerView = (RecyclerView)dialogView.findViewById(R.id.support_uslist);
        // Lets the RecyclerView skip re-measuring itself when the adapter's content changes.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adsListAdapter);

        alertDialogBuilder.setTitle(null);
        alertDialogBuilder.setView(dialogView);
        // With both the builder and the dialog non-cancelable and outside touches ignored, back
        // presses and taps outside do not dismiss the dialog.
        alertDialogBuilder.setCancelable(false);
        alertDialog = alertDialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
            }
        });
        alertDialog.show();
    }

    private void showEnableKeyboardDialog() {
        // NEW_TASK together with CLEAR_TASK clears any existing task for the target before
        // starting it, so it opens as the only activity in its task.
        Intent intent = new Intent(this, ActiviateKeyboardDialog.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void closeDialog() {
        // The dialog is dismissed before the activity finishes, so its window is not left attached
        // to a destroyed activity.
        alertDialog.dismiss();
        finish();
    }

    @Override
    protected void onDestroy() {
        // The banner ads are destroyed with the activity, so their web views and loading stop.
        for (AdView adView : adViewList) {
            // Every ad in adViewList is destroyed, including ones never bound to a row.
            adView.destroy();
        }
        super.onDestroy();
    }

}
