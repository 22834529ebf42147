/*
 * Checks the in-app news dialog against a local stub server. The tab buttons load their sections
 * into a RecyclerView and mark the chosen tab. Being offline and a failed load are handled, and a
 * recycled row drops an old image. setUp starts the server and reads the same news.json it serves,
 * so expected counts and titles come from the served data. Loads finish asynchronously, so list()
 * polls with Servers.await until the adapter holds the expected count and has laid out rows.
 */
package com.pelralix.services.news;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import android.widget.FrameLayout;

import com.google.gson.reflect.TypeToken;
import com.pelralix.R;
import com.pelralix.services.api.dto.Article;
import com.pelralix.services.onboarding.ActiviateKeyboardDialog;
import com.pelralix.services.onboarding.InAppModeNewsDialog;
import com.pelralix.stubserver.StubServer;
import com.pelralix.testing.Servers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InAppModeNewsDialogTest {

    private Map<String, List<Map<String, String>>> news;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Servers.start();
        // The TypeToken gives Gson the full generic type; the map is keyed by section, and the key
        // "" holds top stories.
        news = server.data("news.json", new TypeToken<Map<String, List<Map<String, String>>>>() { }.getType());
    }

    private static RecyclerView list(Dialog dialog, int count) {
        RecyclerView list = (RecyclerView) dialog.findViewById(R.id.news_list);
        // At least one laid-out child is required because findViewHolderForAdapterPosition returns
        // null for rows that are not laid out.
        Servers.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count
                && list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
        return list;
    }

    private static String title(RecyclerView list, int position) {
        return ((NewsListViewHolder) list.findViewHolderForAdapterPosition(position)).title.getText().toString();
    }

    private int color(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void opensOnTopStoriesThenSportsTabLoadsItsSection() {
        Robolectric.setupActivity(InAppModeNewsDialog.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The text colour a selected tab should show.
        int selected = RuntimeEnvironment.getApplication().getResources().getColor(R.color.candidate_recommended);

        // The dialog opens on top stories, so its list must match the "" section's size.
        RecyclerView list = list(dialog, news.get("").size());
        assertEquals(news.get("").get(0).get("title"), title(list, 0));
        assertEquals(selected, color(dialog, R.id.topStories));
        assertEquals(View.GONE, dialog.findViewById(R.id.newsProgress).getVisibility());

        dialog.findViewById(R.id.sports).performClick();
        list = list(dialog, news.get("sports").size());
        assertEquals(news.get("sports").get(1).get("title"), title(list, 1));
        assertEquals(selected, color(dialog, R.id.sports));
        // The tab that lost the selection goes back to opaque black (0xFF000000).
        assertEquals(0xFF000000, color(dialog, R.id.topStories));

        // a tap on an article asks to activate the keyboard
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActiviateKeyboardDialog.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void offlineTapShowsNoInternetMessage() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Removing every network makes the device read as offline before the dialog is built.
        for (android.net.Network network : cm.getAllNetworks()) {
            shadowOf(cm).removeNetwork(network);
        }
        Robolectric.setupActivity(InAppModeNewsDialog.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.newsProgress).getVisibility());

        // Resetting keeps a toast from setup from satisfying the assertion below.
        ShadowToast.reset();
        dialog.findViewById(R.id.finance).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_internet_msg), ShadowToast.getTextOfLatestToast());
        // No adapter was set, so the finance tap loaded nothing.
        assertNull(((RecyclerView) dialog.findViewById(R.id.news_list)).getAdapter());
    }

    @Test
    public void failedLoadStopsTheSpinnerAndSaysSo() throws Exception {
        // The backend is pointed at the path "/missing/" only while the activity is set up, so its
        // first load fails and the error toast below appears.
        Servers.withBackendAt("/missing/", () -> Robolectric.setupActivity(InAppModeNewsDialog.class));
        String message = RuntimeEnvironment.getApplication().getString(R.string.load_error_msg);
        Servers.await(() -> message.equals(ShadowToast.getTextOfLatestToast()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.newsProgress).getVisibility());
        // After the failure the spinner is gone and the list is still shown.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.news_list).getVisibility());
    }

    @Test
    public void recycledRowOfAnArticleWithoutImageShowsNoPicture() {
        ArrayList<Article> articles = new ArrayList<>();
        // The first article's image is served by the stub server; the second article has none.
        for (String image : new String[] {server.url("/api/news/images/top.png"), null}) {
            Article article = new Article();
            article.setTitle("article");
            article.setUrlToImage(image);
            articles.add(article);
        }
        NewsAdapter adapter = new NewsAdapter(articles, RuntimeEnvironment.getApplication());
        // A bare FrameLayout serves as the parent for inflating the row.
        NewsListViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(row, 0);
        // Picasso hands its results over in batches after a delay, so the clock moves on as we wait.
        Servers.await(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
            return row.image.getDrawable() != null;
        });
        // The same holder is rebound to the article without an image, as happens when a row is
        // recycled.
        adapter.onBindViewHolder(row, 1);
        // The clock moves by the same step again, so a late delivery of the first image would show
        // up before the assert.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
        assertNull(row.image.getDrawable());
    }
}
