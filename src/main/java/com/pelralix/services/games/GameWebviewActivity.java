/*
 * Loads a game page in a WebView with JavaScript enabled. The page address comes from the
 * "gameUrl" intent extra, and the screen orientation from the "orientation" extra, defaulting to
 * portrait.
 */
package com.pelralix.services.games;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.pelralix.R;

public class GameWebviewActivity extends AppCompatActivity {

    private WebView webView;
    private String url;

    public GameWebviewActivity() {
        super();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_webview);
        // The extra is expected to hold one of the ActivityInfo SCREEN_ORIENTATION constants.
        setRequestedOrientation(getIntent().getIntExtra("orientation",
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT));
        webView = (WebView) findViewById(R.id.web_view);
        url = getIntent().getStringExtra("gameUrl");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }
}
