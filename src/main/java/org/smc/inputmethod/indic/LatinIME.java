package org.smc.inputmethod.indic;

import android.content.SharedPreferences;
import android.inputmethodservice.InputMethodService;
import android.preference.PreferenceManager;
import android.view.inputmethod.EditorInfo;

/**
 * The keyboard's input method service. This code holds only what the app's screens use of it:
 * whether it is serving an editor, and the package of the app being typed in.
 */
public class LatinIME extends InputMethodService {

    /** True while the keyboard serves an editor, from onStartInput to onFinishInput. */
    public static boolean IS_OPEN;

    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
        IS_OPEN = true;
        if (attribute != null && attribute.packageName != null) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putString("packagename", attribute.packageName);
            editor.apply();
        }
    }

    @Override
    public void onFinishInput() {
        super.onFinishInput();
        IS_OPEN = false;
    }
}
