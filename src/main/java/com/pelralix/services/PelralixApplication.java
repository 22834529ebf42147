package com.pelralix.services;

import android.app.Application;

import com.pelralix.services.api.volley.VolleyRequestHelper;

/**
 * Prepares what the app's screens and services share before any of them starts: the Volley queue.
 */
public class PelralixApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        VolleyRequestHelper.getInstance().initVolleyRequestQueue(this);
    }
}
