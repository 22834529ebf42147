/*
 * Handles broadcasts that carry an "isUpdate" flag: when it is true it calls Utilities.rateUs,
 * otherwise it removes the notification posted with id 0.
 */
package com.pelralix.services.receivers;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelralix.services.utils.Utilities;

public class UpdateAppReceiver extends BroadcastReceiver {
    public static final String INTENT_FILTER = "Update.App";

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent != null) {

            // A missing extra reads as false, so such a broadcast takes the cancel branch.
            boolean isUpdate = intent.getBooleanExtra("isUpdate", false);
            if (isUpdate) {
                Utilities.rateUs(context);
            } else {
                NotificationManager notificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);

                // Removes only the notification posted with id 0 and no tag; any other
                // notification stays.
                notificationManager.cancel(0);
            }

        }
    }
}
