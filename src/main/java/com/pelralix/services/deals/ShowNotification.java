package com.pelralix.services.deals;

import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.os.IBinder;

import com.pelralix.R;
import com.pelralix.services.notifications.AppNotificationManager;

/**
 * Service whose only work runs in onCreate: it posts the support-us notification that opens
 * SupportUsDialog, then stops itself once started.
 */
public class ShowNotification extends Service {
    public ShowNotification() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Intent resultIntent = new Intent(this, SupportUsDialog.class);;
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        // Adds the dialog's declared parent activities so back navigation from it follows that
        // chain.
        stackBuilder.addNextIntentWithParentStack(resultIntent);

        // Request code 0 with FLAG_UPDATE_CURRENT means repeated starts reuse one PendingIntent.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                0,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
        AppNotificationManager.showNotification(this, getString(R.string.str_support_us_notification_title),
                getString(R.string.str_support_us_notification_message),
                resultPendingIntent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The work is done in onCreate, so the service stops here; the next start creates it,
        // and posts the notification, again.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }
}
