package org.smc.inputmethod.indic.settings;

import android.app.Activity;
import android.os.Bundle;

import com.pelralix.R;

/**
 * The keyboard's settings screen, opened from the setup wizard (extra "fromWizard") and the
 * in-app menu.
 */
public class SettingsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.keyboard_settings_title);
        setContentView(R.layout.activity_keyboard_settings);
    }
}
