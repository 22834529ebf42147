package org.smc.inputmethod.indic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.inputmethodservice.InputMethodService;
import android.preference.PreferenceManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.pelralix.services.api.dto.models.Shortcut;

/**
 * The keyboard's input method service. This code holds only what the app's screens use of it:
 * whether it is serving an editor, the package of the app being typed in, and the texts the app
 * sends it to commit into that editor (a pasted joke, a scheduled reminder).
 */
public class LatinIME extends InputMethodService {

    /** True while the keyboard serves an editor, from onStartInput to onFinishInput. */
    public static boolean IS_OPEN;

    /** The joke screen's paste: commits the message of the Shortcut in "data" into the editor. */
    private final BroadcastReceiver jokePasteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Shortcut shortcut = (Shortcut) intent.getSerializableExtra("data");
            InputConnection inputConnection = getCurrentInputConnection();
            if (shortcut != null && inputConnection != null) {
                inputConnection.commitText(shortcut.getMessage(), 1);
            }
        }
    };

    /**
     * A scheduled reminder fired (ReminderBroadcastReceiver): its message goes into the editor
     * being served. With the keyboard closed the receiver posts a notification instead.
     */
    private final BroadcastReceiver reminderReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            InputConnection inputConnection = getCurrentInputConnection();
            String message = intent.getStringExtra("message");
            if (IS_OPEN && inputConnection != null && message != null) {
                inputConnection.commitText(message, 1);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(jokePasteReceiver, new IntentFilter("com.hashblu.joke.paste"));
        registerReceiver(reminderReceiver, new IntentFilter("com.hashblu.reminder.send"));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(jokePasteReceiver);
        unregisterReceiver(reminderReceiver);
        super.onDestroy();
    }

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
