package com.pelralix.services;

import android.app.Application;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.pelralix.services.api.volley.VolleyRequestHelper;
import com.pelralix.services.utils.Utilities;

/**
 * Prepares what the app's screens and services share before any of them starts: the Volley queue,
 * and the short share link while none is stored.
 */
public class PelralixApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        VolleyRequestHelper.getInstance().initVolleyRequestQueue(this);
        if (TextUtils.isEmpty(PreferenceManager.getDefaultSharedPreferences(this).getString("url", ""))) {
            Utilities.createShortenUrl(this, "app_share");
        }
    }
}
