/*
 * Robolectric tests for background work: CallService dialing a driver, AppNotificationManager's
 * driver and ride-tracking notifications, and DownloadService saving files from a stub HTTP
 * server. Intent services run synchronously through
 * buildIntentService(...).create().handleIntent(). Started activities and services are read back
 * from the application shadow's queues, so each test checks the intents rather than launching
 * them. Download tests compare the saved bytes with the stub server's data file.
 */
package com.pelralix.services.service;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;

import com.pelralix.services.notifications.AppNotificationManager;
import com.pelralix.services.notifications.CallService;
import com.pelralix.services.ola.DriverInfoActivity;
import com.pelralix.services.ola.model.OlaBookingTracking;
import com.pelralix.stubserver.StubServer;
import com.pelralix.testing.Servers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class BackgroundServicesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void callServiceDialsTheDriverOnlyWithTheCallPermission() {
        Intent call = new Intent(app, CallService.class)
                .setAction("com.servicestickers.notification.call_action")
                .putExtra("driver_phone_number", "9876543210");
        // Without CALL_PHONE, handling the call intent starts no activity.
        Robolectric.buildIntentService(CallService.class, call).create().handleIntent();
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        Robolectric.buildIntentService(CallService.class, call).create().handleIntent();
        Intent dialed = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dialed.getAction());
        // With the permission, it starts ACTION_CALL on a tel: URI built from the
        // driver_phone_number extra.
        assertEquals(Uri.parse("tel:9876543210"), dialed.getData());
    }

    @Test
    public void eachDriverNotificationCallsItsOwnDriver() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        AppNotificationManager.showDriverDetailNotification(app, "Ravi K", "9123456780", "KA 01 AB 1234", null);
        // Moves the main looper's clock 30 seconds on, so the two notifications are posted at
        // different clock times.
        idleMainLooper(30, TimeUnit.SECONDS);
        AppNotificationManager.showDriverDetailNotification(app, "Meena S", "9988776655", "KA 02 CD 5678", null);

        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getAllNotifications();
        // Both drivers' notifications must stay posted side by side.
        assertEquals(2, posted.size());
        for (Notification notification : posted) {
            // The first action's PendingIntent starts CallService; that intent is replayed by
            // hand, since Robolectric only records it.
            notification.actions[0].actionIntent.send();
            Intent call = shadowOf(app).getNextStartedService();
            Robolectric.buildIntentService(CallService.class, call).create().handleIntent();
            // Each notification's text holds its driver's number, so each action must dial the
            // number its own notification shows.
            assertEquals(Uri.parse("tel:" + notification.extras.getString(Notification.EXTRA_TEXT)), shadowOf(app).getNextStartedActivity().getData());
        }
    }

    @Test
    public void aLaterRideUpdateOpensItsOwnTracking() {
        for (String status : new String[]{"CLIENT_LOCATED", "IN_PROGRESS"}) {
            OlaBookingTracking tracking = new OlaBookingTracking();
            tracking.setBooking_status(status);
            AppNotificationManager.showOlaNotification(app, "Ola booking", status, DriverInfoActivity.class, tracking);
        }
        // Both updates are read back from id 0, where the later one is expected to be the one
        // shown.
        Notification latest = shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getNotification(0);
        OlaBookingTracking opened = (OlaBookingTracking) shadowOf(latest.contentIntent).getSavedIntent().getSerializableExtra("data");
        // The content intent must carry the second tracking object, not the first one's data.
        assertEquals("IN_PROGRESS", opened.getBooking_status());
    }

    @Test
    public void downloadServiceWritesTheServedFileOnce() throws Exception {
        StubServer server = Servers.start();
        File file = new File(app.getCacheDir(), "joke1.wav");
        Intent download = new Intent(app, DownloadService.class)
                .putExtra("filepath", file.getPath())
                .putExtra("url", server.url("/files/joke1.wav"));
        Robolectric.buildIntentService(DownloadService.class, download).create().handleIntent();
        // The saved file must match the served file byte for byte.
        assertArrayEquals(Files.readAllBytes(server.dataFile("downloads/joke1.wav")), Files.readAllBytes(file.toPath()));

        Files.write(file.toPath(), "kept".getBytes(StandardCharsets.UTF_8));
        // Once the file exists, a second run must leave its contents ("kept") as they are.
        Robolectric.buildIntentService(DownloadService.class, download).create().handleIntent();
        assertEquals("kept", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aStreamedDownloadIsWrittenAndItsFolderDeletedWithIt() throws Exception {
        StubServer server = Servers.start();
        String url = server.url("/files/joke1.wav");
        // Called before the path for the joke folder is derived from the URL.
        DownloadHelper.checkFileDir(DownloadHelper.JOKE_DOWNLOAD_FOLDER, app);
        Intent download = new Intent(app, DownloadService.class)
                .putExtra("filepath", DownloadHelper.getFilePathFromURL(DownloadHelper.JOKE_DOWNLOAD_FOLDER, url, app))
                .putExtra("url", url);
        Robolectric.buildIntentService(DownloadService.class, download).create().handleIntent();
        File file = DownloadHelper.getFileFromUrl(DownloadHelper.JOKE_DOWNLOAD_FOLDER, url, app);
        assertArrayEquals(Files.readAllBytes(server.dataFile("downloads/joke1.wav")), Files.readAllBytes(file.toPath()));

        DownloadHelper.deleteDirectory(DownloadHelper.JOKE_DOWNLOAD_FOLDER, app);
        // Deleting the joke folder also removes the directory the download was written to.
        assertFalse(file.getParentFile().exists());
    }
}
