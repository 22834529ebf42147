package com.pelralix.services.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The preferences of the cab screens and of the booking tracking service. They are the app's
 * default SharedPreferences, so a token stored by the login screen is seen here too.
 */
public class MultiprocessPreferences {

    public static MultiprocessSharedPreferences getDefaultSharedPreferences(Context context) {
        return new MultiprocessSharedPreferences(PreferenceManager.getDefaultSharedPreferences(context));
    }

    public static class MultiprocessSharedPreferences {

        private final SharedPreferences preferences;

        MultiprocessSharedPreferences(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        public String getString(String key, String defValue) {
            return preferences.getString(key, defValue);
        }

        public Editor edit() {
            return new Editor(preferences.edit());
        }
    }

    public static class Editor {

        private final SharedPreferences.Editor editor;

        Editor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public Editor putString(String key, String value) {
            editor.putString(key, value);
            return this;
        }

        public Editor putBoolean(String key, boolean value) {
            editor.putBoolean(key, value);
            return this;
        }

        public void apply() {
            editor.apply();
        }
    }
}
