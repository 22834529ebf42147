/*
 * Robolectric tests of the TubeStar dialog's three-level browser: channels, a channel's playlists
 * and a playlist's videos. A back button steps up one level, and a one-line title names the level
 * shown. Views are found in the latest alert dialog's decor view, which each test stores in the
 * dialog field before any find. Loads come from the stub server, so the tests wait on
 * Servers.await, and Servers.withBackendAt sends requests to a path with no route so that they
 * fail. The 360×640 dp screen and native graphics give real text measurement for the title's line
 * count.
 */
package com.pelralix.services.onboarding;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayerView;
import com.google.gson.Gson;
import com.pelralix.R;
import com.pelralix.services.api.dto.tubestar.Video;
import com.pelralix.services.tubestar.activity.YoutubeFullScreenActivity;
import com.pelralix.services.tubestar.adapter.VideoListAdapter;
import com.pelralix.services.tubestar.adapter.VideoListViewHolder;
import com.pelralix.testing.Servers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.pelralix.services.onboarding.GameDialogTest.laidOut;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TubeStarDialogTest {

    /**
     * Decor view of the current alert dialog; find reads from it, so each test must set it first.
     */
    private View dialog;

    @Test
    public void channelsPlaylistsVideosPlayerAndBackWithTheRightTitles() throws Exception {
        Servers.start();
        TubeStarDialog activity = Robolectric.buildActivity(TubeStarDialog.class).setup().get();
        dialog = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        RecyclerView channels = laidOut(find(R.id.channel_list));
        // The stub serves 7 channels, so index 6 below is the last one.
        assertEquals(7, channels.getAdapter().getItemCount());

        // BB Ki Vines holds no playlists: the empty message, then back to the channels.
        channels.getChildAt(6).performClick();
        // Waits on the empty message, since this channel yields no playlist list to wait for.
        Servers.await(() -> find(R.id.video_empty_list_message).getVisibility() == View.VISIBLE);
        find(R.id.tubestar_back).performClick();
        assertShown(R.id.channel_list, "Channel list");
        // Going back hides the empty message again.
        assertEquals(View.GONE, find(R.id.video_empty_list_message).getVisibility());

        channels.getChildAt(0).performClick();
        Servers.await(() -> find(R.id.channel_play_list).getVisibility() == View.VISIBLE);
        RecyclerView playlists = laidOut(find(R.id.channel_play_list));
        // Two playlists, and row 1's title identifies the one that is opened next.
        assertEquals(2, playlists.getAdapter().getItemCount());
        assertEquals("T-Series Bhakti", ((TextView) playlists.getChildAt(1).findViewById(R.id.title)).getText().toString());
        assertShown(R.id.channel_play_list, "PlayList");

        playlists.getChildAt(1).performClick();
        Servers.await(() -> find(R.id.channel_video_list).getVisibility() == View.VISIBLE);
        RecyclerView videos = laidOut(find(R.id.channel_video_list));
        assertEquals(3, videos.getAdapter().getItemCount());
        assertShown(R.id.channel_video_list, "Video list");

        videos.getChildAt(2).performClick();
        // Row 2 is the third video, whose id is expected to be "vidts023".
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(YoutubeFullScreenActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("vidts023", play.getStringExtra("videoId"));
        YoutubeFullScreenActivity player = Robolectric.buildActivity(YoutubeFullScreenActivity.class, play).setup().get();
        YouTubePlayerView playerView = player.findViewById(R.id.player);
        // The player view's first child is expected to be a TextView holding the video id.
        assertEquals("vidts023", ((TextView) playerView.getChildAt(0)).getText().toString());

        // Back steps from videos to playlists, then from playlists to channels.
        find(R.id.tubestar_back).performClick();
        assertShown(R.id.channel_play_list, "PlayList");
        find(R.id.tubestar_back).performClick();
        assertShown(R.id.channel_list, "Channel list");
    }

    /** The stub server answers an error for a path it has no route for. */
    @Test
    public void failedRequestsStopTheSpinnerShowTheEmptyMessageAndBackStepsUpOneLevel() throws Exception {
        Robolectric.buildActivity(TubeStarDialog.class).setup();
        dialog = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        RecyclerView channels = laidOut(find(R.id.channel_list));
        channels.getChildAt(0).performClick();
        Servers.await(() -> find(R.id.channel_play_list).getVisibility() == View.VISIBLE);
        RecyclerView playlists = laidOut(find(R.id.channel_play_list));
        // Playlist 0 loads with the normal backend first, so the playlist list is populated before
        // the failing backend is switched in.
        playlists.getChildAt(0).performClick();
        Servers.await(() -> find(R.id.channel_video_list).getVisibility() == View.VISIBLE);
        find(R.id.tubestar_back).performClick();
        Servers.withBackendAt("/none/", () -> {
            playlists.getChildAt(1).performClick();
            Servers.await(() -> find(R.id.video_empty_list_message).getVisibility() == View.VISIBLE);
            // 0 matches none of the three list ids, so all lists must be hidden while the title
            // still reads "Video list".
            assertShown(0, "Video list");
            find(R.id.tubestar_back).performClick();
            assertShown(R.id.channel_play_list, "PlayList");
            // Returns to the channel list before a failing channel load is tried.
            find(R.id.tubestar_back).performClick();

            channels.getChildAt(1).performClick();
            // On a failed channel load the spinner is hidden and the empty message is shown
            // instead.
            Servers.await(() -> find(R.id.tubestar_progress).getVisibility() == View.GONE);
            assertEquals(View.VISIBLE, find(R.id.video_empty_list_message).getVisibility());
            find(R.id.tubestar_back).performClick();
            assertShown(R.id.channel_list, "Channel list");
        });
    }

    @Test
    public void aVideoWithNoThumbnailURLBindsWithoutAnImage() {
        TubeStarDialog activity = Robolectric.buildActivity(TubeStarDialog.class).setup().get();
        // The medium thumbnail has no url field, so Gson leaves it null and the row must bind
        // without loading an image.
        Video video = new Gson().fromJson("{\"snippet\":{\"title\":\"No picture\",\"thumbnails\":{\"medium\":{}}}}", Video.class);
        VideoListAdapter adapter = new VideoListAdapter(new ArrayList<>(Collections.singletonList(video)), activity);
        VideoListViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(row, 0);
        assertNull(row.thumbnail.getDrawable());
    }

    private View find(int id) {
        return dialog.findViewById(id);
    }

    /**
     * Exactly the list with listId is visible and the others are GONE, and the title matches; the
     * looper is idled so pending layout runs before the title is checked to fit on one line.
     */
    private void assertShown(int listId, String title) {
        for (int id : new int[]{R.id.channel_list, R.id.channel_play_list, R.id.channel_video_list}) {
            assertEquals(id == listId ? View.VISIBLE : View.GONE, find(id).getVisibility());
        }
        assertEquals(title, ((TextView) find(R.id.title)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(title, 1, ((TextView) find(R.id.title)).getLineCount());
    }
}
