/*
 * Exercises the setup wizard's two screens against the stub server. It covers how the first screen
 * reacts to the keyboard's enabled and default state, where each second-screen button leads, and
 * how a first start registers the device and merges the backend's shortcuts into the local
 * database. setUp starts the shared server and fixes ANDROID_ID, so the device id derived from it
 * stays stable within a test. Keyboard shadows the input method state, and Servers.await pumps the
 * main looper until asynchronous replies change preferences or the database.
 */
package com.pelralix.services.setup;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.widget.Button;

import com.android.inputmethod.keyboard.sqlite.DataSource;
import com.google.gson.JsonObject;
import com.pelralix.R;
import com.pelralix.services.api.dto.models.Shortcut;
import com.pelralix.services.utils.Utilities;
import com.pelralix.stubserver.BackendRoutes;
import com.pelralix.stubserver.StubServer;
import com.pelralix.testing.Keyboard;
import com.pelralix.testing.Servers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.smc.inputmethod.indic.settings.SettingsActivity;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WizardTest {

    private Application app;
    /**
     * The one server of the test run, which every Servers.start call returns; its routes hold the
     * backend's user records.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Servers.start();
        app = RuntimeEnvironment.getApplication();
        // A fixed ANDROID_ID, from which Utilities.getDeviceId derives the id the backend stores
        // users under.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    @Test
    public void keyboardNotEnabled_activateShowsWarningWhoseOkOpensInputMethodSettings() {
        // Granted here; without it the wizard asks for this permission on creation, as the
        // first-start test checks.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        // There is no Keyboard.setEnabled call, so no input method list holds this keyboard, and
        // that is the case that brings up the warning.
        Keyboard.addSettingsScreen(app);

        WizardOneActivity wizard = Robolectric.setupActivity(WizardOneActivity.class);
        wizard.findViewById(R.id.activate).performClick();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        warning.findViewById(R.id.okayBtn).performClick();

        assertFalse(warning.isShowing());
        // OK both dismisses the dialog and starts the system input method settings.
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(wizard).getNextStartedActivity().getAction());
    }

    @Test
    public void enabledAndDefault_configureLanguageLeadsToWizardTwoWhoseButtonsOpenTheirScreens() {
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        // Enabled plus default makes the main button read "configure language" and open subtype
        // settings instead.
        Keyboard.setEnabled(app, true);
        Keyboard.setDefault(app, true);
        InputMethodInfo ime = Keyboard.info(app);

        // buildActivity keeps the controller, so a window focus change can later be delivered to
        // this same activity.
        ActivityController<WizardOneActivity> wizard = Robolectric.buildActivity(WizardOneActivity.class).setup();
        Button activate = wizard.get().findViewById(R.id.activate);
        assertEquals(app.getString(R.string.configure_language), activate.getText().toString());
        activate.performClick();
        Intent subtypes = shadowOf(wizard.get()).getNextStartedActivity();
        assertEquals(Settings.ACTION_INPUT_METHOD_SUBTYPE_SETTINGS, subtypes.getAction());
        // The subtype settings intent names this keyboard by the id of Keyboard.info.
        assertEquals(ime.getId(), subtypes.getStringExtra(Settings.EXTRA_INPUT_METHOD_ID));
        // Regaining focus, as on coming back from subtype settings, starts WizardTwoActivity and
        // finishes the first screen.
        wizard.windowFocusChanged(true);
        assertEquals(WizardTwoActivity.class.getName(), shadowOf(wizard.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(wizard.get().isFinishing());

        // Each button gets a fresh WizardTwoActivity, since all but the support link finish it.
        assertEquals(SuggestionsActivity.class.getName(), clickOnWizardTwo(R.id.suggestion, true).getComponent().getClassName());
        Intent usages = clickOnWizardTwo(R.id.usages, true);
        assertEquals(UsagesActivity.class.getName(), usages.getComponent().getClassName());
        // Launches the started intent to check that the target screen really comes up with its
        // title.
        assertEquals(app.getString(R.string.usages_title), Robolectric.buildActivity(UsagesActivity.class, usages).setup().get().getTitle());
        Intent settings = clickOnWizardTwo(R.id.settings, true);
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        // This extra tells the settings screen it was opened from the wizard.
        assertTrue(settings.getBooleanExtra("fromWizard", false));
        assertEquals(app.getString(R.string.keyboard_settings_title), Robolectric.buildActivity(SettingsActivity.class, settings).setup().get().getTitle());
        Intent support = clickOnWizardTwo(R.id.support, false);
        assertEquals(Intent.ACTION_VIEW, support.getAction());
        assertEquals(Uri.parse("http://www.company.example"), support.getData());
    }

    /** Clicks a button of a new WizardTwoActivity; gives the intent it started. */
    private Intent clickOnWizardTwo(int button, boolean finishes) {
        WizardTwoActivity two = Robolectric.setupActivity(WizardTwoActivity.class);
        two.findViewById(button).performClick();
        // The finishing state is checked right after the click, before the started intent is read.
        assertEquals(finishes, two.isFinishing());
        return shadowOf(two).getNextStartedActivity();
    }

    @Test
    public void firstStartRegistersTheDeviceAndMergesTheServersShortcuts() {
        // Local state before the first start: shortcut 1 with updatedByUser 0, shortcut 2 with 1,
        // and a negative id -1.
        DataSource dataSource = new DataSource(app);
        dataSource.insertShortcut(shortcut(1, "gm", "Morning", 0, "1"));
        dataSource.insertShortcut(shortcut(2, "gn", "Nighty night", 1, "2"));
        dataSource.insertShortcut(shortcut(-1, "addr", "12 Lake Road", 1, "3"));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The stored token that registration sends as fcmToken.
        prefs.edit().putString("token", "token-of-this-device").apply();

        WizardOneActivity wizard = Robolectric.setupActivity(WizardOneActivity.class);
        // No permission was granted, so the wizard requests READ_PHONE_STATE, yet registration
        // still goes ahead, as the await shows.
        assertEquals(android.Manifest.permission.READ_PHONE_STATE, shadowOf(wizard).getLastRequestedPermission().requestedPermissions[0]);
        // Waits for both the registration flag and the merge: the three local shortcuts plus the
        // server's come to 7.
        Servers.await(() -> prefs.getBoolean("fcmTokenSend", false) && dataSource.getShortCutCount() == 7);

        String deviceId = Utilities.getDeviceId(app);
        assertEquals(deviceId, prefs.getString("deviceId", ""));
        JsonObject user = BackendRoutes.of(server).user(deviceId);
        assertEquals("token-of-this-device", user.get("fcmToken").getAsString());
        assertEquals("Android", user.get("deviceOS").getAsString());

        Map<Integer, Shortcut> byId = new HashMap<>();
        for (Shortcut shortcut : dataSource.getShortcutsList()) {
            byId.put(shortcut.getId(), shortcut);
        }
        // Shortcut 1, untouched by the user, takes the server's text; 2, with updatedByUser 1,
        // keeps its own; -1 survives; server entries such as 3 and 6 arrive with their short form
        // and sort order.
        assertEquals("Good morning! Have a great day.", byId.get(1).getMessage());
        assertEquals("Nighty night", byId.get(2).getMessage());
        assertEquals("12 Lake Road", byId.get(-1).getMessage());
        assertEquals("hbd", byId.get(3).getShortFormText());
        assertEquals("4", byId.get(3).getSortOrder());
        assertEquals("7", byId.get(6).getSortOrder());
    }

    @Test
    public void aPlaceholderTokenIsRegisteredUnderTheFullDeviceIdAndSentAgainOnceReal() {
        // A different ANDROID_ID from setUp's, so the expected device id below belongs to this
        // test.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c1b7e6d5408");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // With "NA" as the token, the user is still registered and deviceId stored, but
        // fcmTokenSend stays false so a later start sends the token again.
        prefs.edit().putString("token", "NA").apply();
        Robolectric.setupActivity(WizardOneActivity.class);
        Servers.await(() -> !prefs.getString("deviceId", "").isEmpty());
        // MD5 of the ANDROID_ID, two hex digits a byte (its 7th byte is 0x02).
        assertEquals("E42EB9244D7D024CDFABC81B03A049D4", prefs.getString("deviceId", ""));
        assertFalse(prefs.getBoolean("fcmTokenSend", true));

        // Once a real token is stored, a second wizard start sends it under the same device id and
        // sets the flag.
        prefs.edit().putString("token", "token-of-this-device").apply();
        Robolectric.setupActivity(WizardOneActivity.class);
        Servers.await(() -> prefs.getBoolean("fcmTokenSend", false));
        assertEquals("token-of-this-device", BackendRoutes.of(server).user("E42EB9244D7D024CDFABC81B03A049D4").get("fcmToken").getAsString());
    }

    @Test
    public void registrationAnsweredWithAnHtmlErrorPageCountsAsFailed() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // A real token, so the failure can only come from the reply.
        prefs.edit().putString("token", "token-of-this-device").apply();
        // The backend setting without its /api/ path: the web server answers with its HTML 404 page.
        Servers.withBackendAt("/", () -> {
            Robolectric.setupActivity(WizardOneActivity.class);
            // Waits for the key to exist rather than for its value, because a failed registration
            // writes false.
            Servers.await(() -> prefs.contains("fcmTokenSend"));
        });
        assertFalse(prefs.getBoolean("fcmTokenSend", true));
        // No device id is stored when the reply is not the expected JSON.
        assertEquals("", prefs.getString("deviceId", ""));
    }

    @Test
    public void aNetworkGoneBetweenListingAndLookupIsNotConnected() {
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        connectivity.clearAllNetworks();
        // One network is listed but its NetworkInfo is null, as when it vanishes between listing
        // and lookup; the check must then report no connection.
        connectivity.addNetwork(ShadowNetwork.newInstance(7), null);
        assertFalse(KeyboardUtil.isConnectingToInternet(app));
    }

    /**
     * updatedByUser 1 is the value whose message the merge keeps; sortOrder is a string.
     */
    private static Shortcut shortcut(int id, String text, String message, int updatedByUser, String sortOrder) {
        Shortcut shortcut = new Shortcut();
        shortcut.setId(id);
        shortcut.setShortFormText(text);
        shortcut.setMessage(message);
        shortcut.setUpdatedByUser(updatedByUser);
        shortcut.setSortOrder(sortOrder);
        return shortcut;
    }
}
