/*
 * Robolectric tests drive the Firebase messaging service with a messaging-event intent and check
 * what the notification manager's shadow records. The push helper sets the messaging-event action
 * on the given intent, builds the service with it, and runs create then startCommand, so the
 * message is handled within that call. The first test sets keyboard state, registers a launchable
 * activity in the shadow package manager and stores its package under "packagename". It then
 * checks the notification's title and text and that its content intent starts that activity. The
 * second test checks that a message without a "pushData" extra posts nothing.
 */
package com.pelralix.services.cloudmessaging;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;

import com.google.firebase.messaging.FirebaseMessagingService;

import com.pelralix.testing.Keyboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow records each notification the service posts, so tests can read one back by index
     * or check the count.
     */
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    private void push(Intent message) {
        // setAction changes and returns the same intent, so callers supply only extras;
        // startCommand(0, 1) delivers it once, as start id 1.
        Robolectric.buildService(PelralixFirebaseMessagingService.class,
                message.setAction(FirebaseMessagingService.ACTION_MESSAGING_EVENT)).create().startCommand(0, 1);
    }

    @Test
    public void genericPushIsShownAndOpensTheAppLastTypedIn() throws Exception {
        // The keyboard is enabled and the default one.
        Keyboard.setEnabled(app, true);
        Keyboard.setDefault(app, true);
        // The app the user typed in last.
        ComponentName chat = new ComponentName("com.example.chat", "com.example.chat.MainActivity");
        // The activity gets a MAIN/LAUNCHER filter so it resolves as the launch activity of the
        // package stored under "packagename" below; the final assertion expects exactly this
        // component.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(chat);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(chat, launcher);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("packagename", "com.example.chat").apply();

        push(new Intent().putExtra("pushData", "{\"push_type\":\"generic\",\"title\":\"Match day\",\"message\":\"India won by 5 wickets\"}"));

        // Index 0 is the first notification posted; the title and message fields of the pushData
        // JSON must appear as its title and text extras.
        Notification notification = notifications.getNotification(0);
        assertEquals("Match day", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("India won by 5 wickets", notification.extras.getString(Notification.EXTRA_TEXT));
        // Sending the content intent records the started activity on the application shadow, which
        // the next line reads.
        notification.contentIntent.send();
        assertEquals(chat, shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void pushWithoutPushDataPostsNothing() {
        push(new Intent().putExtra("message", "hello"));
        assertEquals(0, notifications.size());
    }
}
