/*
 * Shows a static, non-cancelable AlertDialog built from the scheduler layout on a transparent
 * activity window; close_button is its only action and it both dismisses the dialog and finishes
 * the activity.
 */
package com.pelralix.services.onboarding;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.pelralix.R;

public class InAppModeSchedularDialog extends Activity {

    private AlertDialog alertDialog;
    View dialogView=null;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is requested only below API 26 (Android 8.0).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        dialogView = getLayoutInflater().inflate(R.layout.inappmode_schedular_dialog, null);
        dialogView.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDialog();
            }
        });

        builder.setTitle(null);

        builder.setView(dialogView);
        // Back presses and outside taps are disabled on both builder and dialog, so close_button
        // is the only exit.
        builder.setCancelable(false);

        alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }


    /**
     * Dismissal comes first so the dialog window is gone before the activity finishes.
     */
    private void closeDialog() {
        alertDialog.dismiss();
        finish();
    }
}
