/*
 * Robolectric tests of the joke dialog activity: its text, audio playback through MediaPlayer, the
 * repeat and mute controls, recreation, sharing, and pasting into an editor served by the input
 * method. setUp resolves the raw resources joke1 to joke10 and registers each with
 * ShadowMediaPlayer as a clip CLIP_MS long. It also records every MediaPlayer created, so player()
 * can return the latest one. The helpers open the activity, click dialog views and read the joke
 * text, idling the main looper after each step so posted work and playback callbacks run before
 * assertions. Keyboard state set through keyboard() decides whether share proceeds or opens the
 * activation screen.
 */
package com.pelralix.services.jokes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralix.R;
import com.pelralix.services.onboarding.ActiviateKeyboardDialog;

import com.pelralix.testing.Keyboard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.smc.inputmethod.indic.LatinIME;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JokeSunoWithAudioDialogTest {

    /**
     * Length given to every registered clip; tests idle slightly past it so that playback
     * completes.
     */
    private static final int CLIP_MS = 1000;

    /**
     * Filled by the create listener in creation order, so the last entry is the current player.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    /**
     * Raw resource ids of joke1 to joke10, compared against the set of clips actually played.
     */
    private final Set<Integer> clips = new HashSet<>();
    private Application app;
    private ActivityController<JokeSunoWithAudioDialog> controller;
    private AlertDialog dialog;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        for (int i = 1; i <= 10; i++) {
            // getIdentifier returns 0 for a name with no resource, so a missing clip would leave
            // clips with fewer than ten distinct ids and fail the set comparison.
            int clip = app.getResources().getIdentifier("joke" + i, "raw", app.getPackageName());
            clips.add(clip);
            // ShadowMediaPlayer plays only sources with registered media info; the key is an
            // android.resource URI built from the package name and resource id, with duration
            // CLIP_MS.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + clip),
                    new ShadowMediaPlayer.MediaInfo(CLIP_MS, 0));
        }
        // Captures every MediaPlayer the code under test creates, including ones that are later
        // released.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    private void open() {
        controller = Robolectric.buildActivity(JokeSunoWithAudioDialog.class).setup();
        // Idling lets posted startup work run, so the dialog exists and playback has started
        // before tests inspect them.
        shadowOf(getMainLooper()).idle();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private void click(int id) {
        dialog.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private String jokeText() {
        return ((TextView) dialog.findViewById(R.id.joke_sunao_text)).getText().toString();
    }

    private MediaPlayer player() {
        // The most recently created player; this throws if no player has been created yet.
        return players.get(players.size() - 1);
    }

    private void keyboard(boolean enabled, boolean isDefault) {
        Keyboard.setEnabled(app, enabled);
        Keyboard.setDefault(app, isDefault);
    }

    @Test
    public void opensOnAPlayingJokeAndNextGoesThroughAllTenClipsOnce() {
        open();
        Set<String> texts = new HashSet<>();
        Set<Integer> played = new HashSet<>();
        // The first joke is checked without a click and each of the next nine follows one next
        // click, so ten jokes are seen in all.
        for (int i = 0; i < 10; i++) {
            if (i > 0) {
                click(R.id.next_button);
            }
            assertFalse(jokeText().isEmpty());
            assertTrue(player().isPlaying());
            texts.add(jokeText());
            played.add(shadowOf(player()).getSourceResId());
        }
        // Ten distinct texts, and played ids equal to all ten clips, show that each clip played
        // exactly once across the ten steps.
        assertEquals(10, texts.size());
        assertEquals(clips, played);
    }

    @Test
    public void repeatIsEnabledOnCompletionAndReplays_muteReleasesAndUnmutePlaysAgain() {
        open();
        assertFalse(dialog.findViewById(R.id.repeat_btn).isEnabled());
        // Advancing the looper past the clip length lets the shadow player complete, and
        // completion is what enables repeat.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(CLIP_MS + 100));
        assertFalse(player().isPlaying());
        assertTrue(dialog.findViewById(R.id.repeat_btn).isEnabled());
        click(R.id.repeat_btn);
        assertFalse(dialog.findViewById(R.id.repeat_btn).isEnabled());
        assertTrue(player().isPlaying());

        MediaPlayer playing = player();
        click(R.id.mute_button);
        // END is the shadow state after release, so muting releases the playing player rather than
        // pausing it.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
        ImageView mute = (ImageView) dialog.findViewById(R.id.mute_button);
        assertEquals(R.drawable.muted, shadowOf(mute.getDrawable()).getCreatedFromResId());
        // Muted, next changes the joke but plays nothing.
        int created = players.size();
        String before = jokeText();
        // While muted, next must change the text but create no player, checked against the count
        // taken before the click.
        click(R.id.next_button);
        assertFalse(before.equals(jokeText()));
        assertEquals(created, players.size());

        click(R.id.mute_button);
        assertEquals(R.drawable.speaker, shadowOf(mute.getDrawable()).getCreatedFromResId());
        assertTrue(player().isPlaying());
    }

    @Test
    public void recreationReleasesThePlayerAndDismissesTheDialog() {
        open();
        MediaPlayer playing = player();
        // recreate destroys and rebuilds the activity; the old player must reach END and the old
        // dialog must be closed.
        controller.recreate();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void repeatAfterUnmutingOfflineOnAStreamedJokeDoesNotCrash() {
        String url = "http://localhost/jokes/streamed.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(CLIP_MS, 0));
        // commit writes synchronously, so the single streamed joke is stored under "jokeJson"
        // before the activity opens; its URL was registered above so the shadow can play it.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("jokeJson", "{\"jokes\":[{\"id\":\"11\",\"jokeText\":\"Streamed\",\"jokeUrl\":\"" + url + "\"}]}").commit();
        open();
        // At most ten next clicks are made to reach the streamed joke; the assert after the loop
        // fails if it never appears.
        for (int i = 0; i < 10 && !jokeText().equals("Streamed"); i++) {
            click(R.id.next_button);
        }
        assertEquals("Streamed", jokeText());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(CLIP_MS + 100));
        assertTrue(dialog.findViewById(R.id.repeat_btn).isEnabled());

        // Offline, muting then unmuting and then repeating on the streamed joke must leave repeat
        // disabled without throwing.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
        click(R.id.mute_button);
        click(R.id.mute_button);
        click(R.id.repeat_btn);
        assertFalse(dialog.findViewById(R.id.repeat_btn).isEnabled());
    }

    @Test
    public void shareNeedsTheKeyboardEnabledAndDefault() {
        open();
        // A disabled keyboard, then an enabled but non-default one, must each open the activation
        // screen; only enabled and default produces a share intent.
        keyboard(false, false);
        click(R.id.share_joke_btn);
        Intent activate = shadowOf(app).getNextStartedActivity();
        assertEquals(ActiviateKeyboardDialog.class.getName(), activate.getComponent().getClassName());
        keyboard(true, false);
        click(R.id.share_joke_btn);
        assertEquals(ActiviateKeyboardDialog.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        keyboard(true, true);
        click(R.id.share_joke_btn);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(jokeText()));

        // The activation screen opens and closes.
        ActivityController<ActiviateKeyboardDialog> activation = Robolectric.buildActivity(ActiviateKeyboardDialog.class, activate).setup();
        // The activation screen is built from the intent recorded at the first share click, and
        // its close button must finish that activity.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.close_button).performClick();
        assertTrue(activation.get().isFinishing());
    }

    @Test
    public void pastePutsTheJokeIntoTheEditorTheKeyboardServes() {
        // Sets up the input method service and starts input on an EditText's input connection, so
        // the paste has a live editor to commit into.
        LatinIME ime = Robolectric.setupService(LatinIME.class);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EditText editor = new EditText(host);
        host.setContentView(editor);
        EditorInfo editorInfo = new EditorInfo();
        ime.onCreateInputMethodInterface().startInput(editor.onCreateInputConnection(editorInfo), editorInfo);

        keyboard(true, true);
        open();
        String joke = jokeText();
        click(R.id.pasteBtn);

        // The editor text must start with the joke and a newline, the joke activity must be
        // finishing, and no other activity may be started.
        assertTrue(editor.getText().toString().startsWith(joke + "\n"));
        assertTrue(controller.get().isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
