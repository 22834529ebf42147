package com.pelralix.services;

import android.app.Application;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.work.Configuration;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.pelralix.services.api.volley.VolleyRequestHelper;
import com.pelralix.services.notifications.NotificationWorker;
import com.pelralix.services.utils.AnalyticsTracker;
import com.pelralix.services.utils.Utilities;

import java.util.concurrent.TimeUnit;

/**
 * Prepares what the app's screens and services share before any of them starts: the Volley queue,
 * the short share link while none is stored, analytics, and WorkManager (initialised on demand
 * from this class's configuration, since library manifests are not merged), with the first
 * support-us reminder.
 */
public class PelralixApplication extends Application implements Configuration.Provider {

    @Override
    public void onCreate() {
        super.onCreate();
        VolleyRequestHelper.getInstance().initVolleyRequestQueue(this);
        if (TextUtils.isEmpty(PreferenceManager.getDefaultSharedPreferences(this).getString("url", ""))) {
            Utilities.createShortenUrl(this, "app_share");
        }
        AnalyticsTracker.getInstance(this);
        // The first run of the reminder; NotificationWorker schedules each next one under the same
        // name. KEEP leaves a run that is already scheduled alone.
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(NotificationWorker.class);
        builder.setInitialDelay(14, TimeUnit.DAYS);
        WorkManager.getInstance(this).enqueueUniqueWork("rkkJobTag", ExistingWorkPolicy.KEEP, builder.build());
    }

    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
