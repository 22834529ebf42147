/*
 * Shows one YouTube video full screen. onCreate inflates the layout and starts initializing the
 * player view, with this activity as its listener. Once the player is ready, it loads the video ID
 * from the launching intent's "videoId" extra and switches to full screen.
 */
package com.pelralix.services.tubestar.activity;

import android.os.Bundle;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.pelralix.R;

public class YoutubeFullScreenActivity extends YouTubeFailureRecoveryActivity {

    private YouTubePlayerView playerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.youtube_fullscreen_view);

        playerView = (YouTubePlayerView) findViewById(R.id.player);
        playerView.initialize("YOUR_YOUTUBE_API_KEY", this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
            boolean wasRestored) {
        // A restored player already holds its video, so loading it again is skipped.
        if (!wasRestored) {
            player.loadVideo(getIntent().getStringExtra("videoId"));
            player.setFullscreen(true);
        }
    }

    @Override
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return playerView;
    }
    
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
}
