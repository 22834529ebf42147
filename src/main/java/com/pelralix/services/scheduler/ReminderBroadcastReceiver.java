/*
 * Runs when a reminder alarm fires: it rebroadcasts the reminder's message within this app's own
 * package and, unless LatinIME.IS_OPEN is true, posts a notification. Tapping that notification
 * opens the app named by the "packagename" extra, or its store page when the app has no launch
 * intent.
 */
package com.pelralix.services.scheduler;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.pelralix.R;

import org.smc.inputmethod.indic.LatinIME;

public class ReminderBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // setPackage limits delivery of this broadcast to receivers in this app.
        context.sendBroadcast(new Intent("com.hashblu.reminder.send")
                .setPackage(context.getPackageName())
                .putExtra("message", intent.getStringExtra("message")));
        showNotification(context, intent.getStringExtra("message"), intent.getStringExtra("packagename"));


    }

    private void showNotification(Context context, String messageBody, String app_packagename) {
        if (!LatinIME.IS_OPEN) {

            // Returns null when the package is not installed or has no launcher activity, and the
            // store-page intent below is used instead.
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(app_packagename);

            if (launchIntent != null) {

                // Starting an activity from a context that is not an activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            } else {

                launchIntent = new Intent(Intent.ACTION_VIEW);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launchIntent.setData(Uri.parse("market://details?id=" + app_packagename));

            }
            NotificationCompat.Builder notification = new NotificationCompat.Builder(context, "pelralix");
            notification.setContentTitle("Scheduled Message : "+messageBody);
            notification.setAutoCancel(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notification.setSmallIcon(R.mipmap.notification_icon);
            } else {
                notification.setSmallIcon(R.mipmap.ic_launcher);
            }
            // The first value is the delay before vibrating starts, then values alternate between
            // on and off: wait 1 s, vibrate 1 s, pause 1 s, vibrate 1 s, pause 1 s.
            long[] pattern = {1000, 1000, 1000, 1000, 1000};
            notification.setVibrate(pattern);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notification.setContentIntent(PendingIntent.getActivity(context, 0, launchIntent, 0));
            // The current time cast to int gives each notification its own id, so reminders that
            // fire close together do not replace each other.
            notificationManager.notify((int) System.currentTimeMillis(), notification.build());
        }
    }
}
