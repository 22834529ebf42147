/*
 * Robolectric tests of the games dialog. They check that tapping a row logs an analytics event,
 * starts the web view screen with that game's backend URL and finishes the dialog. They check that
 * the share button leads to keyboard activation until the keyboard is both enabled and default,
 * and that an adapter row for a game without a drawable is left without an image. Each test builds
 * the dialog activity and then reaches its views through the latest alert dialog's shadow, since
 * the dialog's layout is shown in an AlertDialog. The static laidOut helper is also used by
 * TubeStarDialogTest.
 */
package com.pelralix.services.onboarding;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelralix.R;
import com.pelralix.services.api.ByteArrayHttpClient;
import com.pelralix.services.api.dto.Game;
import com.pelralix.services.games.GameListAdapter;
import com.pelralix.services.games.GameWebviewActivity;
import com.pelralix.services.tubestar.adapter.ChannelListViewHolder;
import com.pelralix.testing.Keyboard;
import com.pelralix.testing.Servers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameDialogTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test; the first test ends by fetching the game page over HTTP from the
        // backend URL.
        Servers.start();
    }

    /** The tap is also logged: the app's start prepared the analytics tracker. */
    @Test
    public void tappingAGameIsLoggedAndOpensItsPageInTheWebView() {
        // setup() drives create, start and resume, so the alert dialog is already shown when its
        // views are looked up.
        GameDialog dialog = Robolectric.buildActivity(GameDialog.class).setup().get();
        // Rows exist as children only after measure and layout, so the list is laid out before
        // getChildAt; row 1 must be the snake game, as the asserted item name shows.
        RecyclerView list = laidOut(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.game_list));
        list.getChildAt(1).performClick();

        List<Pair<String, Bundle>> events = FirebaseAnalytics.getInstance(dialog).getEvents();
        // Only the newest event is checked, so events logged earlier by the app don't affect the
        // test.
        Pair<String, Bundle> last = events.get(events.size() - 1);
        assertEquals(FirebaseAnalytics.Event.SELECT_CONTENT, last.first);
        assertEquals("game_snake", last.second.getString(FirebaseAnalytics.Param.ITEM_NAME));

        Intent started = shadowOf(dialog).getNextStartedActivity();
        assertEquals(GameWebviewActivity.class.getName(), started.getComponent().getClassName());
        String url = started.getStringExtra("gameUrl");
        // The URL is the backend base followed directly by "games/snake", so the base is expected
        // to end with a slash.
        assertEquals(System.getProperty("pelralix.backend") + "games/snake", url);
        assertTrue(dialog.isFinishing());

        // The started intent is replayed into a real GameWebviewActivity to check it loads the
        // same URL with JavaScript on, and the page served at that URL is checked to be the snake
        // game.
        GameWebviewActivity game = Robolectric.buildActivity(GameWebviewActivity.class, started).setup().get();
        WebView webView = game.findViewById(R.id.web_view);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(new String(ByteArrayHttpClient.get(url), StandardCharsets.UTF_8).contains("<h1>Snake</h1>"));
    }

    @Test
    public void shareNeedsTheKeyboardEnabledAndDefault() {
        Context context = RuntimeEnvironment.getApplication();

        // Three shares with growing keyboard state (neither, enabled only, enabled and default);
        // only the last reaches a plain ACTION_SEND.
        Intent started = share();
        assertEquals(ActiviateKeyboardDialog.class.getName(), started.getComponent().getClassName());

        Keyboard.setEnabled(context, true);
        started = share();
        assertEquals(ActiviateKeyboardDialog.class.getName(), started.getComponent().getClassName());

        // The enabled state set above still holds, so this step has the keyboard both enabled and
        // default.
        Keyboard.setDefault(context, true);
        started = share();
        assertEquals(Intent.ACTION_SEND, started.getAction());
        // Only the prefix is compared, as the share text carries more after the message.
        assertTrue(started.getStringExtra(Intent.EXTRA_TEXT).startsWith(context.getString(R.string.str_game_share_msg)));
    }

    @Test
    public void aGameWithoutADrawableBindsWithoutAnImage() {
        Context context = RuntimeEnvironment.getApplication();
        GameListAdapter adapter = new GameListAdapter(new ArrayList<>(Collections.singletonList(new Game("game_chess", "chess"))), context);
        // The holder is created against a bare FrameLayout parent and bound directly, with no
        // RecyclerView involved.
        ChannelListViewHolder row = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(row, 0);
        assertNull(row.channelImage.getDrawable());
    }

    /**
     * Builds a fresh dialog on each call, so the latest alert dialog is the one just shown;
     * returns the intent its share button started.
     */
    private static Intent share() {
        GameDialog dialog = Robolectric.buildActivity(GameDialog.class).setup().get();
        AlertDialog alertDialog = ShadowAlertDialog.getLatestAlertDialog();
        alertDialog.findViewById(R.id.share_btn).performClick();
        return shadowOf(dialog).getNextStartedActivity();
    }

    /**
     * Casts to RecyclerView, measures it at exactly 1080×1920 px and lays it out there so rows
     * exist as children; returns the same view.
     */
    static RecyclerView laidOut(View view) {
        RecyclerView list = (RecyclerView) view;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }
}
