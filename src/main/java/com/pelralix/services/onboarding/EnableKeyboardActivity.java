/*
 * Guides the user to enable the keyboard. The enable button opens a warning dialog, and that
 * dialog's OK button opens the system input-method settings. Each time the activity resumes,
 * including on return from those settings, it checks whether the keyboard is enabled. If it is,
 * the activity moves on to SelectKeyboardActivity and finishes itself.
 */
package com.pelralix.services.onboarding;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;

import com.pelralix.R;
import com.pelralix.services.setup.KeyboardUtil;

public class EnableKeyboardActivity extends AppCompatActivity {
    private Dialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enable_settings);

        findViewById(R.id.enableSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWarningDialog();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first show and on every return, so enabling the keyboard in settings is
        // noticed without any result callback; both outcomes of the default-keyboard check open
        // the same screen.
        if (KeyboardUtil.isEboardKeyboardEnabled(this)) {
            if (!KeyboardUtil.isHashBluKeyboardSetAsDefaultIME(this)) {
                showSelectKeyboardActivity();
            } else {
                showSelectKeyboardActivity();
            }
        }
    }

    private void showSelectKeyboardActivity() {
        startActivity(new Intent(this, SelectKeyboardActivity.class));
        // finish keeps this screen off the back stack once the keyboard is enabled.
        finish();
    }

    private void showWarningDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancellable, so the back key cannot dismiss the warning; only OK closes it, and OK
        // always goes on to settings.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.warning_dialog);
        dialog.findViewById(R.id.okayBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the field means the next tap on the enable button builds a fresh
                // dialog; the null check skips dismissal when the field is already cleared.
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                enableKeyboard(v);
            }
        });
        dialog.show();
    }

    public void enableKeyboard(View view) {
        try {
            Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
            // resolveActivity gives null when no app handles the settings action, so the start is
            // skipped instead of throwing; any other exception is only printed.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
