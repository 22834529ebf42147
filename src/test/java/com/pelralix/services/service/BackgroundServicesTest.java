package com.pelralix.services.service;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.pelralix.services.notifications.CallService;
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

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackgroundServicesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void callServiceDialsTheDriverOnlyWithTheCallPermission() {
        Intent call = new Intent(app, CallService.class)
                .setAction("com.servicestickers.notification.call_action")
                .putExtra("driver_phone_number", "9876543210");
        Robolectric.buildIntentService(CallService.class, call).create().handleIntent();
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        Robolectric.buildIntentService(CallService.class, call).create().handleIntent();
        Intent dialed = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dialed.getAction());
        assertEquals(Uri.parse("tel:9876543210"), dialed.getData());
    }

    @Test
    public void downloadServiceWritesTheServedFileOnce() throws Exception {
        StubServer server = Servers.start();
        File file = new File(app.getCacheDir(), "joke1.wav");
        Intent download = new Intent(app, DownloadService.class)
                .putExtra("filepath", file.getPath())
                .putExtra("url", server.url("/files/joke1.wav"));
        Robolectric.buildIntentService(DownloadService.class, download).create().handleIntent();
        assertArrayEquals(Files.readAllBytes(server.dataFile("downloads/joke1.wav")), Files.readAllBytes(file.toPath()));

        Files.write(file.toPath(), "kept".getBytes(StandardCharsets.UTF_8));
        Robolectric.buildIntentService(DownloadService.class, download).create().handleIntent();
        assertEquals("kept", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }
}
