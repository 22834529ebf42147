/*
 * Shows a non-cancelable dialog for browsing video channels in three levels: channels, then a
 * channel's playlists, then a playlist's videos, with a tapped video opened in
 * YoutubeFullScreenActivity. A channel tap calls displayPlayList, which requests each of the
 * channel's playlist ids, and each playlist response goes to updatePlayListRecylerList. A playlist
 * tap goes through showPlayList to fetchVideos, whose response goes to updateVideoRecylerList. The
 * playlist and video lists and their adapters are created on the first non-empty response and then
 * reused, and which list is visible decides the title and what back does. Sharing needs the
 * keyboard enabled and set as default; otherwise ActiviateKeyboardDialog is opened.
 */
package com.pelralix.services.onboarding;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelralix.R;
import com.pelralix.services.api.ApiCallBack;
import com.pelralix.services.api.HashbluRestClient;
import com.pelralix.services.api.dto.tubestar.Channel;
import com.pelralix.services.api.dto.tubestar.Video;
import com.pelralix.services.api.dto.tubestar.VideoListResponse;
import com.pelralix.services.setup.KeyboardUtil;
import com.pelralix.services.tubestar.activity.YoutubeFullScreenActivity;
import com.pelralix.services.tubestar.adapter.ChannelListAdapter;
import com.pelralix.services.tubestar.adapter.VideoListAdapter;
import com.pelralix.services.utils.AnalyticsTracker;
import com.pelralix.services.utils.Utilities;

import java.util.ArrayList;

public class TubeStarDialog extends Activity {
    private AlertDialog alertDialog;
    private RecyclerView recyclerView;
    private ArrayList<Channel> channels;
    private ChannelListAdapter channelListAdapter;
    private HashbluRestClient hashbluRestClient;
    /**
     * The views and adapters below stay null until first needed, which is why the back and update
     * code checks them before use.
     */
    View dialogView = null;
    RecyclerView playListRecyclerView = null;
    RecyclerView videoRecyclerView = null;
    VideoListAdapter playListAdapter = null;
    VideoListAdapter videoListAdapter = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is locked only below Android O; on later versions the activity keeps the
        // orientation it would otherwise get.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The activity's own window is transparent so that only the dialog shows over what is
        // behind it.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        dialogView = getLayoutInflater().inflate(R.layout.tubestar_dialog, null);


        // One REST client serves every playlist and video request of this dialog.
        hashbluRestClient = new HashbluRestClient(this);
        dialogView.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
        dialogView.findViewById(R.id.share_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either missing condition, not enabled or not default, leads to the same
                // activation screen.
                if (KeyboardUtil.isEboardKeyboardEnabled(TubeStarDialog.this)) {
                    if (!KeyboardUtil.isHashBluKeyboardSetAsDefaultIME(TubeStarDialog.this)) {
                        showEnableKeyboardDialog();
                    } else {
                        // The message is the share text, a newline, the submessage, a space and
                        // the share URL.
                        String shareText = getString(R.string.str_share_submessage_text) + " " + Utilities.getShareUrl(TubeStarDialog.this);
                        String message = getString(R.string.str_share_message_text) + "\n" + shareText;
                        Utilities.shareAppInAppMode(TubeStarDialog.this, message);
                    }
                } else {
                    showEnableKeyboardDialog();
                }

            }
        });

        dialogView.findViewById(R.id.tubestar_disclaimer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.openLinkInBroswer(TubeStarDialog.this, getString(R.string.str_pelralix_legal_link));
            }
        });


        // Tap positions from the channel adapter index straight into this list.
        channels = Channel.getChannels();
        channelListAdapter = new ChannelListAdapter(channels, this);
        recyclerView = (RecyclerView) dialogView.findViewById(R.id.channel_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(channelListAdapter);
        channelListAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Offline, a tooltip is shown and nothing is requested.
                if (Utilities.isConnectingToInternet(TubeStarDialog.this)) {
                    AnalyticsTracker.logTabClickEvent(channels.get(position).getChannelName());
                    // The progress view stays visible until the first playlist response for this
                    // channel, successful or not, hides it.
                    dialogView.findViewById(R.id.tubestar_progress).setVisibility(View.VISIBLE);
                    displayPlayList(channels.get(position));
                } else {
                    Utilities.showToolTipAtTop(TubeStarDialog.this, view, getString(R.string.no_internet_msg));
                }
            }
        });

        recyclerView.setVisibility(View.VISIBLE);


        builder.setTitle(null);
        builder.setView(dialogView);
        // Back presses and outside touches cannot close the dialog, so closing goes through the
        // close button, which also finishes the activity.
        builder.setCancelable(false);
        alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();

    }

    private void showEnableKeyboardDialog() {
        Intent intent = new Intent(this, ActiviateKeyboardDialog.class);
        // NEW_TASK together with CLEAR_TASK clears any existing task of the started activity
        // before it starts; this activity itself is not finished.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void closeDialog() {
        // The dialog is dismissed before finish so its window is not left attached to a finished
        // activity.
        alertDialog.dismiss();
        finish();
    }


    /**
     * Called on each channel tap. It sets the title, replaces the back listener, empties the
     * playlist adapter left from the previous channel and sends one request per playlist id. The
     * responses arrive later, each through fetchPlayList's callback.
     */
    private void displayPlayList(Channel channel) {
        ((TextView) dialogView.findViewById(R.id.title)).setText("PlayList");
        // The back listener is replaced on each channel tap. It picks the level from which list is
        // visible: playlists visible go back to channels and hide the back button, videos visible
        // (or only the empty message while playlists are loaded) go back to playlists.
        dialogView.findViewById(R.id.tubestar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playListRecyclerView != null && playListRecyclerView.getVisibility() == View.VISIBLE) {
                    // Hidden because the channel list is the top level.
                    dialogView.findViewById(R.id.tubestar_back).setVisibility(View.GONE);
                    if (playListRecyclerView != null) {
                        playListRecyclerView.setVisibility(View.GONE);
                    }
                    if (videoRecyclerView != null) {
                        videoRecyclerView.setVisibility(View.GONE);
                    }
                    if (recyclerView != null) {
                        recyclerView.setVisibility(View.VISIBLE);
                    }

                    ((TextView) dialogView.findViewById(R.id.title)).setText("Channel list");
                } else if (videoRecyclerView != null && videoRecyclerView.getVisibility() == View.VISIBLE
                        || playListAdapter != null && playListAdapter.getItemCount() > 0) {
                    if (playListRecyclerView != null) {
                        playListRecyclerView.setVisibility(View.VISIBLE);
                    }
                    if (videoRecyclerView != null) {
                        videoRecyclerView.setVisibility(View.GONE);
                    }

                    if (recyclerView != null) {
                        recyclerView.setVisibility(View.GONE);
                    }
                    ((TextView) dialogView.findViewById(R.id.title)).setText("PlayList");
                } else {
                    if (playListRecyclerView != null) {
                        playListRecyclerView.setVisibility(View.GONE);
                    }
                    if (videoRecyclerView != null) {
                        videoRecyclerView.setVisibility(View.GONE);
                    }
                    if (recyclerView != null) {
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    ((TextView) dialogView.findViewById(R.id.title)).setText("Channel list");
                }
                // Whatever level back leads to, the empty-list message is hidden.
                dialogView.findViewById(R.id.video_empty_list_message).setVisibility(View.GONE);
            }
        });
        if (playListAdapter != null) {
            playListAdapter.clearList();
            if (playListRecyclerView != null) {
                // Setting the same adapter again makes the RecyclerView drop its current item
                // views and rebind from the cleared adapter, so the old channel's playlists do not
                // linger.
                playListRecyclerView.setAdapter(playListAdapter);
            }
        }
        // Requests run independently, so two ids give two callbacks. Each one calls
        // updatePlayListRecylerList or shows the empty message, in whatever order the responses
        // come back.
        for (String id : channel.getPlayListIds()) {
            fetchPlayList(id);

        }
    }

    private void fetchVideos(String id) {
        ((TextView) dialogView.findViewById(R.id.title)).setText("Video list");
        // Clear the previous playlist's videos, so an empty playlist shows the empty message.
        if (videoListAdapter != null) {
            videoListAdapter.clearList();
        }
        // The callback shows the back button and hides the progress view whatever the result, so
        // the user can leave an empty or failed list.
        hashbluRestClient.getVideos(new ApiCallBack() {
            @Override
            public void onResponse(Object response) {
                dialogView.findViewById(R.id.tubestar_back).setVisibility(View.VISIBLE);
                dialogView.findViewById(R.id.tubestar_progress).setVisibility(View.GONE);
                VideoListResponse videoListResponse = (VideoListResponse) response;
                // A response counts as content only if it is non-null with a non-empty item list;
                // the null passed from onError takes the else branch.
                if (videoListResponse != null && videoListResponse.getItems() != null && !videoListResponse.getItems().isEmpty()) {
                    updateVideoRecylerList(videoListResponse.getItems());
                } else {
                    // The empty message replaces the lists only when the video adapter holds
                    // nothing. The adapter is null before the first non-empty video response,
                    // which counts as zero.
                    int count = videoListAdapter != null ? videoListAdapter.getItemCount() : 0;
                    if (count == 0) {
                        if (recyclerView != null) {
                            recyclerView.setVisibility(View.GONE);
                        }
                        if (playListRecyclerView != null) {
                            playListRecyclerView.setVisibility(View.GONE);
                        }
                        dialogView.findViewById(R.id.video_empty_list_message).setVisibility(View.VISIBLE);
                    }

                }
            }

            @Override
            public void onError(Object error) {
                // A failed request shows the same as an empty one.
                onResponse(null);
            }
        }, id, "25");

    }

    /**
     * On the first call, the playlist RecyclerView, its adapter and its tap handler are created
     * from this list and the channel list is hidden. On later calls the list is handed to
     * updateVideos on the existing adapter and the playlist view is shown again over the channels.
     */
    private void updatePlayListRecylerList(ArrayList<Video> list) {
        if (playListRecyclerView == null) {
            if (recyclerView != null) {
                recyclerView.setVisibility(View.GONE);
            }
            playListRecyclerView = (RecyclerView) dialogView.findViewById(R.id.channel_play_list);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            if (playListRecyclerView != null) {
                playListRecyclerView.setLayoutManager(linearLayoutManager);
                playListRecyclerView.setVisibility(View.VISIBLE);
                playListAdapter = new VideoListAdapter(list, TubeStarDialog.this);
                playListRecyclerView.setAdapter(playListAdapter);
            }
            playListAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A playlist tap loads that playlist's videos through showPlayList.
                    showPlayList(playListAdapter.getPlayListId(position));
                }
            });

        } else {
            playListAdapter.updateVideos(list);
            playListRecyclerView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Follows the same lazy pattern as updatePlayListRecylerList, but later calls clear the
     * adapter before adding, so only the chosen playlist's videos show. The channel and playlist
     * lists are hidden in both branches.
     */
    private void updateVideoRecylerList(ArrayList<Video> list) {
        if (videoRecyclerView == null) {
            if (recyclerView != null) {
                recyclerView.setVisibility(View.GONE);
            }
            if (playListRecyclerView != null) {
                playListRecyclerView.setVisibility(View.GONE);
            }
            videoRecyclerView = (RecyclerView) dialogView.findViewById(R.id.channel_video_list);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            if (videoRecyclerView != null) {
                videoRecyclerView.setLayoutManager(linearLayoutManager);
                videoRecyclerView.setVisibility(View.VISIBLE);
                videoListAdapter = new VideoListAdapter(list, TubeStarDialog.this);
                videoRecyclerView.setAdapter(videoListAdapter);
            }
            videoListAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A video tap opens the player with the id the adapter holds for that
                    // position.
                    playVideo(videoListAdapter.getVideoId(position));
                }
            });

        } else {
            videoListAdapter.clearList();
            videoListAdapter.updateVideos(list);
            videoRecyclerView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            if (playListRecyclerView != null) {
                playListRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Requests one playlist id. A non-empty response is passed to updatePlayListRecylerList. An
     * empty or failed one hides the channels and shows the empty-list message only if no playlist
     * items are shown yet, so one empty id among several does not hide items already loaded from
     * the others.
     */
    private void fetchPlayList(String id) {
        hashbluRestClient.getPlayList(new ApiCallBack() {
            @Override
            public void onResponse(Object response) {
                dialogView.findViewById(R.id.tubestar_back).setVisibility(View.VISIBLE);
                dialogView.findViewById(R.id.tubestar_progress).setVisibility(View.GONE);
                VideoListResponse videoListResponse = (VideoListResponse) response;
                if (videoListResponse != null && videoListResponse.getItems() != null && !videoListResponse.getItems().isEmpty()) {
                    updatePlayListRecylerList(videoListResponse.getItems());
                } else {
                    int count = playListAdapter != null ? playListAdapter.getItemCount() : 0;
                    if (count == 0) {
                        if (recyclerView != null) {
                            recyclerView.setVisibility(View.GONE);
                        }
                        dialogView.findViewById(R.id.video_empty_list_message).setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(Object error) {
                // A failed request shows the same as an empty one.
                onResponse(null);
            }
        }, id, "25");
    }

    /**
     * Only forwards to fetchVideos; the playlist id goes straight into the request.
     */
    private void showPlayList(String id) {
        fetchVideos(id);
    }

    private void playVideo(String id) {
        Intent intent = new Intent(this, YoutubeFullScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The video id is passed as the videoId extra, alongside a fixed action string.
        intent.setAction("com.google.android.youtube.api.service.START");
        intent.putExtra("videoId", id);
        startActivity(intent);
    }
}
