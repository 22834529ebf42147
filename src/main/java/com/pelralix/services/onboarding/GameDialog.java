/*
 * Shows a dialog over a transparent activity that lists the games from Game.getGames in a vertical
 * RecyclerView. Tapping a game logs an analytics event, opens its URL in GameWebviewActivity, then
 * closes the dialog and finishes the activity. The share button shares a message with the app's
 * share URL only when both KeyboardUtil checks pass; otherwise it opens ActiviateKeyboardDialog.
 * The disclaimer opens a legal link in the browser, and the close button ends the activity.
 * Neither back nor outside touches cancel the dialog.
 */
package com.pelralix.services.onboarding;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import com.pelralix.R;
import com.pelralix.services.api.dto.Game;
import com.pelralix.services.games.GameListAdapter;
import com.pelralix.services.games.GameWebviewActivity;
import com.pelralix.services.setup.KeyboardUtil;
import com.pelralix.services.utils.AnalyticsTracker;
import com.pelralix.services.utils.Utilities;

import java.util.ArrayList;

public class GameDialog extends Activity {

    View dialogView = null;

    private RecyclerView recyclerView;
    private GameListAdapter gameListAdapter;
    /**
     * Kept as a field so the item click listener indexes the same list the adapter was given.
     */
    private ArrayList<Game> games;


    private AlertDialog alertDialog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        dialogView = getLayoutInflater().inflate(R.layout.game_dialog, null);

        dialogView.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });

        dialogView.findViewById(R.id.share_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs both checks to pass, and failing either one opens the same enable
                // prompt; the dialog stays open in every case.
                if (KeyboardUtil.isEboardKeyboardEnabled(GameDialog.this)) {
                    if (!KeyboardUtil.isHashBluKeyboardSetAsDefaultIME(GameDialog.this)) {
                        showEnableKeyboardDialog();
                    } else {
                        // The shared text is the share message, one space, then the URL from
                        // Utilities.
                        String shareMsg = getString(R.string.str_game_share_msg) + " " + Utilities.getShareUrl(GameDialog.this);
                        Utilities.shareAppInAppMode(GameDialog.this, shareMsg);
                    }
                } else {
                    showEnableKeyboardDialog();
                }
            }
        });

        dialogView.findViewById(R.id.tubestar_disclaimer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.openLinkInBroswer(GameDialog.this, getString(R.string.str_pelralix_legal_link));
            }
        });

        //populate games
        games = Game.getGames();

        gameListAdapter = new GameListAdapter(games, this);
        recyclerView = (RecyclerView) dialogView.findViewById(R.id.game_list);
        LinearLayoutManager mlayoutmanager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mlayoutmanager);
        recyclerView.setAdapter(gameListAdapter);
        gameListAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes games directly, so this relies on the adapter showing the list
                // in its original order and length.
                AnalyticsTracker.logTabClickEvent(games.get(position).res);
                playGame(games.get(position).url);
                // Closing right after the launch means the list is gone once the game screen
                // opens.
                closeDialog();
            }
        });

        recyclerView.setVisibility(View.VISIBLE);

        builder.setTitle(null);
        builder.setView(dialogView);
        // Cancel is disabled on the builder and the dialog, so only the close button or a game tap
        // ends this screen.
        builder.setCancelable(false);
        alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    private void showEnableKeyboardDialog() {
        Intent intent = new Intent(this, ActiviateKeyboardDialog.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // CLEAR_TASK takes effect only together with NEW_TASK; with both set, the task the prompt
        // starts in is cleared first.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void closeDialog() {
        alertDialog.dismiss();
        finish();
    }

    private void playGame(String url) {
        Intent intent = new Intent(this, GameWebviewActivity.class);
        // NEW_TASK is added, and the URL travels under the gameUrl extra key.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("gameUrl", url);
        startActivity(intent);
    }


}
