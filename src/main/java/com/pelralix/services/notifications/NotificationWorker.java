/*
 * A WorkManager worker that posts the support-us notification and keeps the schedule going by
 * enqueuing its own next run. Tapping the notification opens SupportUsDialog on top of its
 * declared parent stack. The chain continues only because each run enqueues the next one before
 * returning.
 */
package com.pelralix.services.notifications;

import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.pelralix.R;
import com.pelralix.services.deals.SupportUsDialog;

import java.util.concurrent.TimeUnit;

public class NotificationWorker extends Worker {

    private Context context;

    public NotificationWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        this.context = context;
    }

    // Shows the support-us notification, then reschedules itself in 14 days
    @NonNull
    @Override
    public Result doWork() {
        Intent intent = new Intent(context, SupportUsDialog.class);
        // Building with the parent stack makes Back from SupportUsDialog go to its declared parent
        // instead of leaving the app.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntentWithParentStack(intent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across runs rather than
        // adding a new one each time.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        AppNotificationManager.showNotification(context, context.getString(R.string.str_support_us_notification_title), context.getString(R.string.str_support_us_notification_message), pendingIntent);
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(NotificationWorker.class);
        builder.setInitialDelay(14, TimeUnit.DAYS);
        // The unique name with REPLACE means enqueuing here swaps out any work already queued
        // under that name, so at most one pending run stays queued.
        WorkManager.getInstance().enqueueUniqueWork("rkkJobTag", ExistingWorkPolicy.REPLACE, builder.build());
        return Result.success();
    }
}
