/*
 * Handles incoming Firebase Cloud Messaging data messages by decoding their pushData field into a
 * PushData and routing on its push type. Generic pushes become a system notification, and
 * getNotificationIntent picks the tap target from the keyboard state and a package name saved in
 * default shared preferences. versionUpdate pushes are only written to those preferences as JSON.
 * A message with no pushData, or with a missing or unknown push type, produces nothing.
 */
package com.pelralix.services.cloudmessaging;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.pelralix.R;
import com.pelralix.services.notifications.PushData;
import com.pelralix.services.setup.KeyboardUtil;
import com.pelralix.services.setup.WizardOneActivity;
import com.pelralix.services.utils.Utilities;

public class PelralixFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage != null && remoteMessage.getData() != null) {
            // Logs the whole data map at debug level.
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getData());
            // The payload is a JSON string under the pushData key; if the key is missing, Gson
            // receives null and returns null, which the check below skips.
            PushData data = new Gson().fromJson(remoteMessage.getData().get("pushData"), PushData.class);
            Log.d(TAG, "Message Notification Body: " + (data));
            // push_type is compared ignoring case, and any type other than generic or
            // versionUpdate is dropped.
            if (data != null && data.getPush_type() != null) {
                if (data.getPush_type().equalsIgnoreCase("generic")) {
                    showGenericNotification(data);
                } else if (data.getPush_type().equalsIgnoreCase("versionUpdate")) {
                    // No notification is posted for a version update here; the data is only saved.
                    savePush(data);
                }
            }

        }
    }

    /**
     * for version update notification
     */
    private void savePush(PushData data) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The whole PushData is stored as JSON under versionUpdate, replacing any push saved
        // earlier.
        String versionPush =new Gson().toJson(data);
        preferences.edit().putString("versionUpdate", versionPush).apply();
    }


    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    /**
     * For showing version update notification
     */
    private void showVersionUpdateNotification(PushData data) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Utilities.getPlayStoreLink(this)));
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                intent, 0);


        Intent updateIntent = new Intent();
        updateIntent.setAction("android.pelralix.versionupdate.push.update");
        updateIntent.putExtra("isUpdate" , true);
        PendingIntent updatePendingIntent =
                PendingIntent.getBroadcast(this, 12345, updateIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent cancelIntent = new Intent();
        cancelIntent.setAction("android.pelralix.versionupdate.push.cancel");
        cancelIntent.putExtra("isUpdate" , false);
        PendingIntent cancelPendingIntent =
                PendingIntent.getBroadcast(this, 12345, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        NotificationCompat.Action updateAction =
                new NotificationCompat.Action.Builder(R.drawable.update,
                        "Update", updatePendingIntent)
                        .build();

        NotificationCompat.Action cancelAction =
                new NotificationCompat.Action.Builder(android.R.drawable.ic_menu_close_clear_cancel,
                        "Cancel", cancelPendingIntent)
                        .build();

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "news")
                .setSmallIcon(R.mipmap.notification_icon)
                .setContentTitle(data.getTitle())
                .setContentText(data.getMessage())
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
                .addAction(updateAction)
                .addAction(cancelAction);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(0, notificationBuilder.build());
    }

    private void showGenericNotification(PushData data) {
        Intent intent = getNotificationIntent();
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                intent, 0);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "news")
                .setSmallIcon(R.mipmap.notification_icon)
                .setContentTitle(TextUtils.isEmpty(data.getTitle()) ? getString(R.string.app_name) : data.getTitle())
                .setContentText(TextUtils.isEmpty(data.getMessage()) ? getString(R.string.app_name) : data.getMessage())
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 0 makes each new generic notification replace the one already shown instead
        // of stacking.
        notificationManager.notify(0, notificationBuilder.build());
    }


    private Intent getNotificationIntent() {
        Intent intent;
        // The tap opens the stored app only when both KeyboardUtil checks pass and a launchable
        // packagename is saved; every other case opens WizardOneActivity.
        if (KeyboardUtil.isEboardKeyboardEnabled(this)) {
            if (KeyboardUtil.isHashBluKeyboardSetAsDefaultIME(this)) {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                String packageName = preferences.getString("packagename", "");
                if (TextUtils.isEmpty(packageName)) {
                    intent = new Intent(this, WizardOneActivity.class);
                } else {
                    intent = getPackageManager().getLaunchIntentForPackage(packageName);
                    // getLaunchIntentForPackage returns null when the package is not installed or
                    // has no launcher activity, and that case falls back to the wizard.
                    if (intent != null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        intent = new Intent(this, WizardOneActivity.class);
                    }
                }
            } else {
                intent = new Intent(this, WizardOneActivity.class);
            }
        } else {
            intent = new Intent(this, WizardOneActivity.class);
        }
        return intent;
    }

}
