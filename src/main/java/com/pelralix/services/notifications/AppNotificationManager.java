/*
 * Builds and posts the app's notifications: a driver card with a Call action, a general one with
 * an optional tap intent, a booking-status one that opens a given activity, and a reminder on its
 * own channel. For the driver card, showDriverDetailNotification either posts at once or, when
 * there is an image URL, runs GeneratePictureStyleNotification. That task downloads the picture
 * off the main thread and posts the same card with it as the large icon. Every builder picks its
 * small icon by API level. The driver and general notifications use time-based ids so they stack,
 * while the booking and reminder ones both post under id 0, so a new one replaces whichever of the
 * two is showing.
 */
package com.pelralix.services.notifications;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.pelralix.R;
import com.pelralix.services.ola.model.OlaBookingTracking;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AppNotificationManager {

    /**
     * showNotification takes the phone before the name, so the arguments are reordered in the
     * direct path below. An empty or null URL never touches the network.
     */
    public static void showDriverDetailNotification(Context context, String driverName, String driverPhone, String vehicleDetail, String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            GeneratePictureStyleNotification generatePictureStyleNotification = new GeneratePictureStyleNotification(context, driverName, driverPhone, imageUrl, vehicleDetail);
            // execute gets no parameters; the task reads everything from the fields set by its
            // constructor.
            generatePictureStyleNotification.execute();
        } else {
            showNotification(context, driverPhone, driverName, vehicleDetail);
        }
    }

    public static void showNotification(Context context, String driverPhone, String driverName, String vehicleDetail) {
        // The Call action starts CallService with the phone number, which places the call.
        // Current millis cast to int gives each call its own id, so earlier driver notifications
        // are kept rather than replaced; the Call action uses it as its request code, so each
        // notification dials its own driver.
        int id = (int) System.currentTimeMillis();
        Intent intent = new Intent(context, CallService.class);
        intent.setAction("com.servicestickers.notification.call_action");
        intent.putExtra("driver_phone_number", driverPhone);
        PendingIntent pendingIntent = PendingIntent.getService(context, id, intent, 0);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The small icon set in this chain is overwritten by the API-level check right after it.
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(driverName)
                .setContentText(driverPhone)
                .setDefaults(Notification.DEFAULT_ALL)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(vehicleDetail))
                .addAction(android.R.drawable.ic_menu_call, context.getString(R.string.str_call), pendingIntent);

        // From Lollipop on, the notification_icon mipmap is used as the small icon; older versions
        // keep the launcher icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notification.setSmallIcon(R.mipmap.notification_icon);
        } else {
            notification.setSmallIcon(R.mipmap.ic_launcher);
        }
        // Per the Android pattern format, the first value is the delay before vibrating and the
        // second is how long to vibrate: wait 1000 ms, then vibrate 1000 ms.
        notification.setVibrate(new long[]{1000, 1000});
        manager.notify(id, notification.build());
    }

    /**
     * Posts under the "support_us" channel id. When intent is null, the notification has no tap
     * action and is not auto-cancelled.
     */
    public static void showNotification(Context context, String title, String text, PendingIntent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, "support_us")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(text)
                .setDefaults(Notification.DEFAULT_ALL);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notification.setSmallIcon(R.mipmap.notification_icon);
        } else {
            notification.setSmallIcon(R.mipmap.ic_launcher);
        }

        if (intent != null) {
            notification.setContentIntent(intent);
            notification.setAutoCancel(true);
        }

        notification.setVibrate(new long[]{1000, 1000});
        // A time-based id keeps each posting separate instead of replacing the last one.
        manager.notify((int) System.currentTimeMillis(), notification.build());
    }

    /**
     * The tracking object travels to cls as the "data" extra, and a null cls gives a notification
     * with no tap action. With request code 0 and FLAG_UPDATE_CURRENT, a later call for the same
     * class updates the extras of the existing PendingIntent.
     */
    public static void showOlaNotification(Context context, String title, String text, Class cls, OlaBookingTracking tracking) {
        PendingIntent pendingIntent = null;
        if (cls != null) {
            Intent intent = new Intent(context, cls);
            intent.putExtra("data", tracking);
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_HIGH)
                .setContentText(text)
                .setDefaults(Notification.DEFAULT_ALL);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notification.setSmallIcon(R.mipmap.notification_icon);
        } else {
            notification.setSmallIcon(R.mipmap.ic_launcher);
        }
        if (pendingIntent != null) {
            notification.setContentIntent(pendingIntent);
        }
        notification.setVibrate(new long[]{1000, 1000});
        // The fixed id 0 means each new booking update replaces the previous one on screen.
        manager.notify(0, notification.build());
    }

    public static void showNotification(Context context, String title, String text) {
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context.getApplicationContext(), "reminder");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setSmallIcon(R.mipmap.notification_icon);
        } else {
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        }
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(text);
        notificationBuilder.setPriority(Notification.PRIORITY_MAX);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // On O and later, the "reminder" channel is registered on every call, using the title as
        // its name. Registering an id that already exists does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(
                    "reminder",
                    title,
                    importance);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationBuilder.setChannelId("reminder");
        }

        notificationManager.notify(0, notificationBuilder.build());
    }


    /**
     * doInBackground runs on a worker thread to fetch the picture, and onPostExecute then posts
     * the card on the main thread with whatever bitmap came back.
     */
    public static class GeneratePictureStyleNotification extends AsyncTask<String, Void, Bitmap> {

        private String imageUrl, driverName, driverPhone, vehicleDetail;
        private Context context;

        public GeneratePictureStyleNotification(Context context, String driverName, String driverPhone, String imageUrl, String vehicleDetail) {
            this.context = context;
            this.driverName = driverName;
            this.driverPhone = driverPhone;
            this.vehicleDetail = vehicleDetail;
            this.imageUrl = imageUrl;
        }

        @Override
        protected Bitmap doInBackground(String... params) {

            InputStream in;
            try {
                URL url = new URL(this.imageUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                in = connection.getInputStream();
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                connection.disconnect();
                return bitmap;

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);

            // As in the direct path, this id is both the notification id and the Call
            // PendingIntent's request code.
            int id = (int) System.currentTimeMillis();
            Intent intent = new Intent(context, CallService.class);
            intent.setAction("com.servicestickers.notification.call_action");
            intent.putExtra("driver_phone_number", driverPhone);
            PendingIntent pendingIntent = PendingIntent.getService(context, id, intent, 0);

            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder notification = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(driverName)
                    .setContentText(driverPhone)
                    .setLargeIcon(result)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(vehicleDetail))
                    .addAction(android.R.drawable.ic_menu_call, context.getString(R.string.str_call), pendingIntent);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notification.setSmallIcon(R.mipmap.notification_icon);
            } else {
                notification.setSmallIcon(R.mipmap.ic_launcher);
            }
            notification.setVibrate(new long[]{1000, 1000});
            manager.notify(id, notification.build());
        }
    }
}
