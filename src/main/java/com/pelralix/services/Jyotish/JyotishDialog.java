/*
 * Builds the whole interface in onCreate as one dialog shown over the activity's own window, with
 * two buttons on the inflated layout: one closes both the dialog and the activity, and the other
 * trims the typed question and then either shows a toast or shares it.
 */
package com.pelralix.services.Jyotish;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pelralix.R;
import com.pelralix.services.utils.Utilities;

/**
 * The astrologer screen: a non-cancelable AlertDialog over a transparent window where the user
 * writes a question and shares it. An empty question is not shared.
 */
public class JyotishDialog extends Activity {

    /**
     * Kept as a field so the ask listener can read the question box when clicked.
     */
    View dialogView = null;
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Below Android O the screen is held in portrait; from O on, no orientation is requested
        // here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Inflated with no parent, since the dialog hosts it through setView.
        dialogView = getLayoutInflater().inflate(R.layout.jyotish_dialog, null);

        dialogView.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
        dialogView.findViewById(R.id.ask_jyotish_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a question of only spaces count as empty.
                String question = ((EditText) dialogView.findViewById(R.id.jyotish_question)).getText().toString().trim();
                if (TextUtils.isEmpty(question)) {
                    Toast.makeText(JyotishDialog.this, getString(R.string.str_jyotish_empty_question), Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog stays open after sharing; only the close button ends it.
                    Utilities.shareJyotishQuestion(JyotishDialog.this, question);
                }
            }
        });

        builder.setTitle(null);
        builder.setView(dialogView);
        // Cancel is turned off on the builder and again on the dialog, along with outside touches,
        // so back presses and taps around it never dismiss it and closeDialog is the only way out.
        builder.setCancelable(false);
        alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    private void closeDialog() {
        // Dismissed before finish so the dialog's window does not outlive the activity.
        alertDialog.dismiss();
        finish();
    }
}
