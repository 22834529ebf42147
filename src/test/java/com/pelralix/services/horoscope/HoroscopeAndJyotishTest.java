/*
 * Robolectric tests for the sign picker, the horoscope screen and the question dialog. Each screen
 * is reached by building its activity and taking the latest AlertDialog from the shadow. tapSign
 * builds the picker, clicks one sign view and idles the main looper, so queued work runs before
 * the test looks for a started activity or popup. The horoscope test compares the screen text with
 * the stub server's horoscope.json entry for the sign, then checks the share intent. The offline
 * test clears all networks first. The question test checks the empty-question toast before a real
 * question is shared.
 */
package com.pelralix.services.horoscope;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.pelralix.R;
import com.pelralix.services.Jyotish.JyotishDialog;
import com.pelralix.services.onboarding.InAppModeHoroscopeDialog;
import com.pelralix.testing.Servers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HoroscopeAndJyotishTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private AlertDialog tapSign(int id) {
        Robolectric.buildActivity(InAppModeHoroscopeDialog.class).setup();
        AlertDialog signs = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        signs.findViewById(id).performClick();
        // Idling runs posted main-thread work, so any started activity or popup is recorded before
        // the caller checks.
        shadowOf(getMainLooper()).idle();
        return signs;
    }

    @Test
    public void tappedSignOpensItsHoroscopeFromTheServerAndSharesIt() throws Exception {
        // The server's horoscope.json is read as a sign-to-text map and used as the expected text;
        // the anonymous TypeToken subclass keeps the generic map type for Gson.
        Map<String, String> held = Servers.start().data("horoscope.json", new TypeToken<Map<String, String>>() { }.getType());
        tapSign(R.id.leo);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(HoroscopeDialog.class.getName(), opened.getComponent().getClassName());
        assertEquals("leo", opened.getStringExtra("sign"));

        // The activity is built from the intent the picker started, so it receives the "sign"
        // extra leo.
        Robolectric.buildActivity(HoroscopeDialog.class, opened).setup();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        TextView text = (TextView) dialog.findViewById(R.id.horoscope_text);
        // The text is filled in asynchronously from the server, so the test waits until it is
        // non-empty.
        Servers.await(() -> text.getText().length() > 0);
        assertEquals(held.get("leo"), text.getText().toString());

        dialog.findViewById(R.id.share_horoscope_btn).performClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must begin with the horoscope followed by a newline; whatever follows
        // the newline is not checked.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(held.get("leo") + "\n"));
    }

    @Test
    public void offlineTapShowsNoInternetAndOpensNothing() {
        // With no networks, the tap must start nothing and instead show a popup whose content view
        // is the no-internet text.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
        tapSign(R.id.aries);
        assertNull(shadowOf(app).getNextStartedActivity());
        TextView tip = (TextView) shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals(app.getString(R.string.no_internet_msg), tip.getText().toString());
    }

    @Test
    public void astrologerSharesTheQuestionButNotAnEmptyOne() {
        Robolectric.buildActivity(JyotishDialog.class).setup();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.ask_jyotish_btn).performClick();
        // Asking with an empty question field starts no activity and shows a toast instead.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.str_jyotish_empty_question), ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.jyotish_question)).setText("Will I get the job?");
        dialog.findViewById(R.id.ask_jyotish_btn).performClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Will I get the job?\n"));
    }
}
