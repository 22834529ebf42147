/*
 * Robolectric tests of the in-app menu activity. They cover its launcher entry and service tiles
 * with the screen each tile opens, and the share text ending in the stored short link. They cover
 * the keyboard activation flow through the enable and select screens back to the menu, and the
 * footer links. The stub server is started once for the class, and the Keyboard helpers set the
 * enabled and default state that the screens read. Intents are checked with
 * getNextStartedActivity, which consumes each one, so every click is followed by exactly one read.
 */
package com.pelralix.services.onboarding;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelralix.R;
import com.pelralix.services.Jyotish.JyotishDialog;
import com.pelralix.services.jokes.JokeSunoWithAudioDialog;
import com.pelralix.services.setup.UsagesActivity;
import com.pelralix.testing.Keyboard;
import com.pelralix.testing.Servers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.smc.inputmethod.indic.settings.SettingsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InAppModeActivityTest {

    /**
     * The Robolectric application, whose default preferences hold the short link under "url".
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        // Before the Application starts, so that its short link request reaches the stub server.
        Servers.start();
    }

    @Test
    public void menuListsTheVisibleServicesAndEachTileOpensItsScreen() {
        // Started from its launcher entry, as the home screen does.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Names are collected so that a failed assertion prints every launcher activity found.
        List<String> entries = new ArrayList<>();
        for (ResolveInfo entry : app.getPackageManager().queryIntentActivities(launcher, 0)) {
            entries.add(entry.activityInfo.name);
        }
        assertTrue(entries.toString(), entries.contains(InAppModeActivity.class.getName()));
        // Targets the activity explicitly while keeping the launcher action and category, so the
        // menu gets the same intent as a home screen launch.
        launcher.setClassName(app, InAppModeActivity.class.getName());
        InAppModeActivity activity = Robolectric.buildActivity(InAppModeActivity.class, launcher).setup().get();
        RecyclerView list = activity.findViewById(R.id.servicesList);
        ServicesMenuListAdapter adapter = (ServicesMenuListAdapter) list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            names.add(adapter.getService(i).getName());
        }
        // Names and order must match exactly, including the trailing space in "Radio ", which the
        // keys below repeat.
        assertEquals(Arrays.asList("Dialogues", "Radio ", "Jyotishi ji", "Chutkule", "Horoscope", "Games",
                "Live Score", "Tools", "News", "Support us"), names);

        // LinkedHashMap keeps the click order; Dialogues is checked separately below, and Tools
        // and Support us are not clicked.
        Map<String, Class<? extends Activity>> screens = new LinkedHashMap<>();
        screens.put("Radio ", InAppModeRadioDialog.class);
        screens.put("Jyotishi ji", JyotishDialog.class);
        screens.put("Chutkule", JokeSunoWithAudioDialog.class);
        screens.put("Horoscope", InAppModeHoroscopeDialog.class);
        screens.put("Games", GameDialog.class);
        screens.put("Live Score", InAppModeLivescoreDialog.class);
        screens.put("News", InAppModeNewsDialog.class);
        for (Map.Entry<String, Class<? extends Activity>> screen : screens.entrySet()) {
            // The intent is read right after each click, so each iteration sees only its own
            // tile's intent; the tile name is the failure message.
            tile(list, names.indexOf(screen.getKey())).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screen.getKey(), screen.getValue().getName(), started.getComponent().getClassName());
        }
        tile(list, names.indexOf("Dialogues")).performClick();
        // The Dialogues tile starts no activity.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareSendsTheAppTextWithTheShortLink() {
        // The short link arrives in the background, so the test waits until the stored "url" has
        // the "/s?c=" form before sharing.
        Servers.await(() -> PreferenceManager.getDefaultSharedPreferences(app).getString("url", "").contains("/s?c="));
        InAppModeActivity activity = Robolectric.setupActivity(InAppModeActivity.class);
        activity.findViewById(R.id.share_btn).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith(app.getString(R.string.str_share_message_text)));
        // The share text must end with exactly the stored link.
        assertTrue(text, text.endsWith(PreferenceManager.getDefaultSharedPreferences(app).getString("url", "")));
    }

    @Test
    public void activationLeadsThroughEnableAndSelectKeyboardBackToTheMenu() {
        InAppModeActivity menu = Robolectric.setupActivity(InAppModeActivity.class);
        menu.findViewById(R.id.activateKeyboardNow).performClick();
        Intent enable = shadowOf(menu).getNextStartedActivity();
        assertEquals(EnableKeyboardActivity.class.getName(), enable.getComponent().getClassName());

        Keyboard.addSettingsScreen(app);
        ActivityController<EnableKeyboardActivity> enableScreen = Robolectric.buildActivity(EnableKeyboardActivity.class, enable).setup();
        enableScreen.get().findViewById(R.id.enableSettings).performClick();
        // The enable button opens a dialog, and only its okay button starts the input method
        // settings.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.okayBtn).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(enableScreen.get()).getNextStartedActivity().getAction());

        Keyboard.setEnabled(app, true);
        // A pause and resume after enabling the keyboard makes the enable screen move on to the
        // select screen.
        enableScreen.pause().resume();
        Intent select = shadowOf(enableScreen.get()).getNextStartedActivity();
        assertEquals(SelectKeyboardActivity.class.getName(), select.getComponent().getClassName());

        ActivityController<SelectKeyboardActivity> selectScreen = Robolectric.buildActivity(SelectKeyboardActivity.class, select).setup();
        selectScreen.get().findViewById(R.id.enableSettings).performClick();
        Keyboard.setDefault(app, true);
        // Advances the main looper by 600 ms so that work the select screen posted with a delay
        // can run and return to the menu.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        Intent back = shadowOf(selectScreen.get()).getNextStartedActivity();
        assertEquals(InAppModeActivity.class.getName(), back.getComponent().getClassName());

        InAppModeActivity activated = Robolectric.buildActivity(InAppModeActivity.class, back).setup().get();
        // With the keyboard enabled and default, the activation button is hidden.
        assertEquals(View.GONE, activated.findViewById(R.id.activateKeyboardNow).getVisibility());
    }

    /**
     * A 360×640 dp screen with native graphics gives real text measurement, so getLineCount below
     * detects wrapped link labels.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void linksOpenLanguagesSettingsSupportAndUsages() {
        Keyboard.setEnabled(app, true);
        InAppModeActivity activity = Robolectric.setupActivity(InAppModeActivity.class);
        for (int link : new int[]{R.id.lang, R.id.settings, R.id.support, R.id.usages}) {
            // Each link label must fit on one line at this width.
            assertEquals(1, ((TextView) activity.findViewById(link)).getLineCount());
        }
        activity.findViewById(R.id.lang).performClick();
        Intent languages = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_INPUT_METHOD_SUBTYPE_SETTINGS, languages.getAction());
        // The input method ID extra is a flattened component name, and its package must be this
        // app's.
        assertEquals(app.getPackageName(), ComponentName.unflattenFromString(
                languages.getStringExtra(Settings.EXTRA_INPUT_METHOD_ID)).getPackageName());
        activity.findViewById(R.id.settings).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.support).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        activity.findViewById(R.id.usages).performClick();
        assertEquals(UsagesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * measure(0, 0) passes UNSPECIFIED specs, then the list is laid out 4000 px tall so tiles
     * further down also get a view holder; it is laid out again on every call.
     */
    private static View tile(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
