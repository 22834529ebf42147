/*
 * Shows a dialog built from the activate-keyboard layout over a transparent activity window.
 * Neither the back key nor an outside touch cancels it, so only the layout's close button
 * dismisses it and finishes the activity. Below Android O the activity is also locked to portrait.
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

public class ActiviateKeyboardDialog extends Activity {

    View dialogView = null;
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // A transparent window background leaves only the dialog visible over whatever lies
        // beneath.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        dialogView = getLayoutInflater().inflate(R.layout.activate_keyboard_dialog, null);
        dialogView.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
        builder.setTitle(null);
        builder.setView(dialogView);
        builder.setCancelable(false);
        alertDialog = builder.create();
        // Cancel is disabled on both the builder and the dialog, so the close button is the only
        // way out.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    private void closeDialog() {
        // Dismissing first keeps the dialog from staying attached to the window of a finishing
        // activity.
        alertDialog.dismiss();
        finish();
    }
}
