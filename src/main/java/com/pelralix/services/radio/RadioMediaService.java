/*
 * Keeps one MediaPlayer for the service's whole life and reuses it for each station. Both
 * onStartCommand and the ACTION_NEXT broadcast go through play, which resets the player and
 * prepares the new stream in the background. onPrepared then starts playback, puts the service in
 * the foreground with a notification and announces that buffering is done. mPrepared gates
 * play/pause, so a toggle while a stream is still preparing is ignored. The static mCurrent lets
 * other code see the station now playing, and onDestroy unregisters the receiver, releases the
 * player and clears it.
 */
package com.pelralix.services.radio;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.pelralix.R;
import com.pelralix.services.api.dto.RadioStation;

import java.io.IOException;

/**
 * Plays a station's stream with the platform MediaPlayer. The player screens drive it through the
 * broadcasts ACTION_PLAY (play/pause), ACTION_NEXT (switch to the station in "data") and
 * ACTION_QUIT; it answers ACTION_BUFFERING_DONE once a stream is prepared and playing.
 */
public class RadioMediaService extends Service implements MediaPlayer.OnPreparedListener {

    public static final String ACTION_PLAY = "com.pelralix.services.radio.ACTION_PLAY";
    public static final String ACTION_NEXT = "com.pelralix.services.radio.ACTION_NEXT";
    public static final String ACTION_QUIT = "com.pelralix.services.radio.ACTION_QUIT";
    public static final String ACTION_BUFFERING_DONE = "com.pelralix.services.radio.ACTION_BUFFERING_DONE";
    /**
     * startForeground is called with this fixed id every time, so each new station replaces the
     * notification instead of adding another.
     */
    private static final int NOTIFICATION_ID = 935;

    /** The station being played, null when the service is not running. */
    public static RadioStation mCurrent;

    private MediaPlayer mMediaPlayer;
    /**
     * False from the start of play until onPrepared, so togglePlayPause does nothing while a
     * stream is buffering or after setting its source failed.
     */
    private boolean mPrepared = false;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_PLAY.equals(action)) {
                togglePlayPause();
            } else if (ACTION_NEXT.equals(action)) {
                play((RadioStation) intent.getSerializableExtra("data"));
            } else if (ACTION_QUIT.equals(action)) {
                // Passing true removes the notification as the service leaves the foreground;
                // stopSelf then leads to onDestroy, which does the rest of the cleanup.
                stopForeground(true);
                stopSelf();
            }
        }
    };

    public static Intent createPlaylistIntent(Context context, RadioStation radioStation) {
        Intent intent = new Intent(context, RadioMediaService.class);
        intent.putExtra("data", radioStation);
        return intent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(this);
        IntentFilter iF = new IntentFilter();
        iF.addAction(ACTION_PLAY);
        iF.addAction(ACTION_NEXT);
        iF.addAction(ACTION_QUIT);
        registerReceiver(mReceiver, iF);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        play((RadioStation) intent.getSerializableExtra("data"));
        // START_NOT_STICKY means the system will not recreate the service with a null intent after
        // killing it. The line above reads the extra straight from the intent, so it could not
        // handle a null one.
        return START_NOT_STICKY;
    }

    private void play(RadioStation radioStation) {
        mCurrent = radioStation;
        // Cleared before the new stream is set up, so a toggle that arrives before this stream's
        // onPrepared is ignored.
        mPrepared = false;
        try {
            // reset returns the player to the idle state, which setDataSource needs when a stream
            // has been loaded before.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(radioStation.getStreaming_url());
            // prepareAsync returns at once and onPrepared runs when the stream is ready, so
            // buffering never blocks the main thread.
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            // When the source cannot be set, the service stops itself; onDestroy then releases the
            // player and clears mCurrent.
            stopSelf();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mPrepared = true;
        mediaPlayer.start();
        // Each prepared station calls startForeground again, which refreshes the notification's
        // title to the new station's name.
        startForeground(NOTIFICATION_ID, buildNotification());
        sendBroadcast(new Intent(ACTION_BUFFERING_DONE));
    }

    private void togglePlayPause() {
        if (!mPrepared) {
            return;
        }
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        } else {
            mMediaPlayer.start();
        }
    }

    /** Tapping it reopens the player screen on the current station. */
    private Notification buildNotification() {
        Intent intent = new Intent(this, RadioDetailDialog.class);
        intent.putExtra("data", mCurrent);
        intent.putExtra("fromNotification", true);
        // NEW_TASK is required to start an activity from a service context; CLEAR_TASK makes the
        // player dialog the only activity in its task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // With request code 0 and FLAG_UPDATE_CURRENT the same PendingIntent is reused and its
        // extras replaced, so tapping always opens the latest station.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return new Notification.Builder(this)
                .setSmallIcon(R.mipmap.notification_icon)
                .setContentTitle(mCurrent.getFm_name())
                .setContentText(getString(R.string.app_name))
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .build();
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mReceiver);
        mMediaPlayer.release();
        // Cleared so that code checking mCurrent sees no station once the service is gone.
        mCurrent = null;
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
