/*
 * Sets Robolectric's shadows so that the app's keyboard looks installed, enabled, default or
 * absent, and so that the system input method settings screen resolves. Each method builds on
 * info, the input method description for LatinIME in the context's package with its settings
 * activity, so the ids the tests compare match what the app sees.
 */
package com.pelralix.testing;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import org.robolectric.shadows.ShadowInputMethodManager;
import org.smc.inputmethod.indic.LatinIME;
import org.smc.inputmethod.indic.settings.SettingsActivity;

import java.util.Collections;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Shadows this app's keyboard (LatinIME) as the system settings would show it. */
public final class Keyboard {

    private Keyboard() {
    }

    public static InputMethodInfo info(Context context) {
        // The id of this description is what setDefault stores and what the wizard test expects in
        // the subtype settings intent.
        return new InputMethodInfo(context.getPackageName(), LatinIME.class.getName(), "Pelralix", SettingsActivity.class.getName());
    }

    /** Installed and enabled, or neither. */
    public static void setEnabled(Context context, boolean enabled) {
        // The same list serves as both installed and enabled, so these helpers never make the
        // keyboard installed but disabled.
        List<InputMethodInfo> list = enabled ? Collections.singletonList(info(context)) : Collections.<InputMethodInfo>emptyList();
        ShadowInputMethodManager imm = shadowOf(context.getSystemService(InputMethodManager.class));
        imm.setInputMethodInfoList(list);
        imm.setEnabledInputMethodInfoList(list);
    }

    /** The default input method, or another keyboard. */
    public static void setDefault(Context context, boolean isDefault) {
        // Any other id makes some other keyboard the default; the string names no installed input
        // method.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                isDefault ? info(context).getId() : "com.other.keyboard/.Ime");
    }

    /** The system's input method settings screen, which the app opens to have the keyboard enabled. */
    public static void addSettingsScreen(Context context) {
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.name = "InputMethodSettings";
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.applicationInfo = new ApplicationInfo();
        settings.activityInfo.applicationInfo.packageName = "com.android.settings";
        // A ResolveInfo in the system settings package makes the input method settings intent
        // resolvable, which the warning test relies on.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS), settings);
    }
}
