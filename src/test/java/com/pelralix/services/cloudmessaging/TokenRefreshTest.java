/*
 * Robolectric test that runs the Firebase instance-ID service and checks what it writes to the
 * default shared preferences and to the stub backend. The first refresh runs with no stored
 * "deviceId", so the token is stored but "fcmTokenSend" is written as false. After a device id is
 * stored, a second refresh sends the token. The test waits on the flag and on the backend records
 * before asserting.
 */
package com.pelralix.services.cloudmessaging;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.pelralix.stubserver.BackendRoutes;
import com.pelralix.testing.Servers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class TokenRefreshTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    private void refreshToken() {
        // Each call builds a fresh service and delivers the instance-ID event once through create
        // and startCommand.
        Robolectric.buildService(PelralixFirebaseInstanceIDService.class,
                new Intent(FirebaseInstanceIdService.ACTION_INSTANCE_ID_EVENT)).create().startCommand(0, 1);
    }

    @Test
    public void refreshedTokenIsStoredAndAKnownDeviceReRegistered() throws Exception {
        BackendRoutes backend = BackendRoutes.of(Servers.start());
        String token = FirebaseInstanceId.getInstance().getToken();

        refreshToken();
        assertEquals(token, prefs.getString("token", null));
        // The default is true, so this passes only if the flag was actually written as false, not
        // merely left absent.
        assertFalse(prefs.getBoolean("fcmTokenSend", true));

        prefs.edit().putString("deviceId", "device-push-1").apply();
        refreshToken();
        // The default is false here, so the wait ends only once the flag has been stored as true.
        Servers.await(() -> prefs.getBoolean("fcmTokenSend", false));
        assertEquals(token, backend.user("device-push-1").get("fcmToken").getAsString());
        // New to the server (nothing modified): it gets the default share history of 25 unlocks.
        Servers.await(() -> backend.dialogueStatus("device-push-1") != null);
        assertEquals(25, backend.dialogueStatus("device-push-1").get("unlockCount").getAsInt());
    }
}
