/*
 * Runs a transparent activity whose only visible UI is a non-cancelable AlertDialog for
 * controlling playback of the station passed in the launching intent. Playback runs in
 * RadioMediaService: this activity starts it with a playlist intent, then sends broadcasts named
 * by its ACTION_ constants to play or pause, switch station or quit. The service's buffering-done
 * broadcast moves the UI from its loading spinners to the playing state. Three flags shared by the
 * click handlers, isPlaying, isExpanded and isBuffered, decide which overlapping views are
 * visible.
 */
package com.pelralix.services.radio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralix.R;
import com.pelralix.services.api.dto.RadioStation;
import com.pelralix.services.onboarding.ActiviateKeyboardDialog;
import com.pelralix.services.setup.KeyboardUtil;
import com.pelralix.services.utils.Utilities;
import com.squareup.picasso.Picasso;

public class RadioDetailDialog extends Activity {


    private AlertDialog alertDialog;
    private ImageView playPause;
    private View dialogView;
    private RadioStationListAdapter radioStationListAdapter;
    private RecyclerView radioStationRecyclerView;
    /**
     * Local guess at playback state: set true on buffering-done, flipped by playPause, and never
     * confirmed by the service.
     */
    private boolean isPlaying = false;
    /**
     * True while the station list and logo replace the large artwork and play button.
     */
    private boolean isExpanded = false;
    /**
     * Set true on the first buffering-done and not cleared here, so only an expand before that
     * shows the current-row spinner.
     */
    private boolean isBuffered = false;
    private RadioStation radioStation;
    private boolean fromNotification;

    /**
     * Registered in onCreate and unregistered in onDestroy, and it ignores every action except
     * buffering-done.
     */
    private BroadcastReceiver mBufferingDoneReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (RadioMediaService.ACTION_BUFFERING_DONE.equals(action)) {
                onCommandBufferingDone();
            }
        }
    };
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // No content view is set on the activity, so the transparent background leaves only the
        // dialog visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The "data" extra must be present, because radioStation is dereferenced unconditionally
        // below.
        radioStation = (RadioStation) getIntent().getSerializableExtra("data");
        fromNotification = getIntent().getBooleanExtra("fromNotification", false);
        radioStationListAdapter = new RadioStationListAdapter(RadioDetailDialog.this, RadioStation.getRadioStations());
        AlertDialog.Builder builder = new AlertDialog.Builder(RadioDetailDialog.this);
        dialogView = View.inflate(RadioDetailDialog.this, R.layout.activity_radio_station_detail, null);

        dialogView.findViewById(R.id.share_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // share fm details
                if (KeyboardUtil.isEboardKeyboardEnabled(RadioDetailDialog.this)) {
                    // Sharing needs both KeyboardUtil checks to pass. If either fails, the
                    // activation screen opens instead.
                    if (!KeyboardUtil.isHashBluKeyboardSetAsDefaultIME(RadioDetailDialog.this)) {
                        showEnableKeyboardDialog();
                    } else {
                        // Uses the current radioStation, which changes when another list item is
                        // picked.
                        String message = "I am listening to "+radioStation.getFm_name()+" on MelodyBox App! It's SuperFun!"+"\nInstall MelodyBox App abhi "+Utilities.getShareUrl(RadioDetailDialog.this);
                        Utilities.shareApp(RadioDetailDialog.this, message);
                    }
                } else {
                    //is not enabled
                    showEnableKeyboardDialog();

                }

            }
        });

        dialogView.findViewById(R.id.more_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches between compact and expanded layouts, setting the same five views in
                // opposite ways in each branch.
                if(isExpanded)
                {
                    isExpanded = false;
                    dialogView.findViewById(R.id.playPause).setVisibility(View.VISIBLE);
                    dialogView.findViewById(R.id.pelralixLogo).setVisibility(View.GONE);
                    dialogView.findViewById(R.id.bottom_layout).setVisibility(View.GONE);
                    dialogView.findViewById(R.id.fmImage).setVisibility(View.VISIBLE);
                    dialogView.findViewById(R.id.share_btn_rl).setVisibility(View.VISIBLE);
                }
                else
                {
                    isExpanded = true;
                    dialogView.findViewById(R.id.playPause).setVisibility(View.GONE);
                    dialogView.findViewById(R.id.pelralixLogo).setVisibility(View.VISIBLE);
                    dialogView.findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
                    dialogView.findViewById(R.id.fmImage).setVisibility(View.GONE);
                    dialogView.findViewById(R.id.share_btn_rl).setVisibility(View.GONE);
                    // Expanding hides the large buffering indicator, and collapsing does not bring
                    // it back.
                    dialogView.findViewById(R.id.track_buffering).setVisibility(View.GONE);
                    // Until the first stream is ready, the current-station row shows a spinner in
                    // place of its play/pause icon.
                    if(!isBuffered)
                    {
                        dialogView.findViewById(R.id.track_buffering_currentradio).setVisibility(View.VISIBLE);
                        dialogView.findViewById(R.id.currentPlayPause).setVisibility(View.GONE);
                    }
                }
            }
        });

        radioStationRecyclerView = (RecyclerView) dialogView.findViewById(R.id.fm_radio_list);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(RadioDetailDialog.this);
        radioStationRecyclerView.setLayoutManager(layoutManager);
        radioStationRecyclerView.setAdapter(radioStationListAdapter);

        radioStationListAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read before setCurrentRadioStation removes it, since the removal
                // shifts later positions.
                radioStation = radioStationListAdapter.getItem(position);
                updateCurrentRadio();
                radioStationListAdapter.setCurrentRadioStation(radioStation);
                Intent i = new Intent(RadioMediaService.ACTION_NEXT);
                i.putExtra("data", radioStation);
                RadioDetailDialog.this.sendBroadcast(i);
                // Stays visible until the buffering-done broadcast reaches onCommandBufferingDone.
                dialogView.findViewById(R.id.track_buffering_currentradio).setVisibility(View.VISIBLE);
                dialogView.findViewById(R.id.currentPlayPause).setVisibility(View.GONE);
            }
        });

        // Removes the starting station from the list, because the header row already shows it.
        radioStationListAdapter.setCurrentRadioStation(radioStation);

        // A station whose icon name has no drawable (identifier 0) is shown without an icon.
        int icon = this.getResources().getIdentifier(radioStation.getIcon_name(), "drawable", this.getPackageName());
        (icon == 0 ? Picasso.with(this).load((String) null) : Picasso.with(this).load(icon)).into((ImageView) dialogView.findViewById(R.id.fmImage));
        dialogView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike minimize below, close also tells the service to quit before ending the
                // activity.
                Intent i = new Intent(RadioMediaService.ACTION_QUIT);
                RadioDetailDialog.this.sendBroadcast(i);
                closeDialog();
            }
        });
        playPause = (ImageView) dialogView.findViewById(R.id.playPause);
        playPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playPause();
            }
        });

        dialogView.findViewById(R.id.minimize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends no broadcast, so the service is not told to stop.
                closeDialog();
            }
        });

        // Fills the header row only after the dialog views exist, since it looks them up in
        // dialogView.
        updateCurrentRadio();


        builder.setTitle(null);
        builder.setView(dialogView);
        // Back presses and outside touches cannot dismiss the dialog, so it ends only through
        // close, minimize or onDestroy.
        builder.setCancelable(false);
        alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);

         IntentFilter iF = new IntentFilter();
        iF.addAction(RadioMediaService.ACTION_BUFFERING_DONE);
        // Registered before the service is started below, so a buffering-done broadcast sent soon
        // after start reaches the receiver.
        this.registerReceiver(mBufferingDoneReceiver, iF);

        if (Utilities.isConnectingToInternet(RadioDetailDialog.this)) {
                // Start playback unless opened from the notification, where the player is already running
                if (!fromNotification) {
                    this.startService(RadioMediaService.createPlaylistIntent(RadioDetailDialog.this, radioStation));
                } else {
                    // Calls the handler directly, so both icons show pause at once without waiting
                    // for a broadcast.
                    onCommandBufferingDone();
                }
        } else {
            // Offline, nothing is started and the spinners stay up.
            Toast.makeText(getBaseContext(), getString(R.string.no_internet_msg), Toast.LENGTH_SHORT).show();
        }

        alertDialog.show();

    }

    /**
     * CLEAR_TASK works only together with NEW_TASK; together they make the activation screen the
     * root of a fresh task, clearing that task's existing activities.
     */
    private void showEnableKeyboardDialog() {
        Intent intent = new Intent(this, ActiviateKeyboardDialog.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Puts the UI in the playing state, whether called by the receiver or directly from onCreate.
     * The large button's visibility follows isExpanded, so it stays hidden while the list is open.
     */
    private void onCommandBufferingDone() {
            dialogView.findViewById(R.id.track_buffering).setVisibility(View.GONE);
            dialogView.findViewById(R.id.track_buffering_currentradio).setVisibility(View.GONE);
        playPause.setImageResource(R.drawable.ic_pause);
        ((ImageView)dialogView.findViewById(R.id.currentPlayPause)).setImageResource(R.drawable.ic_pause);
        dialogView.findViewById(R.id.currentPlayPause).setVisibility(View.VISIBLE);
        if(isExpanded)
        {
            dialogView.findViewById(R.id.playPause).setVisibility(View.GONE);
        }
        else
        {
            dialogView.findViewById(R.id.playPause).setVisibility(View.VISIBLE);
        }
            // isBuffered is set here, so later expands no longer show the current-row spinner.
            isPlaying = true;
            isBuffered = true;
    }

    private void playPause() {
        // The same ACTION_PLAY broadcast is sent for pause and for resume. The icons follow the
        // local flag, for example isPlaying true gives the play icon and the flag becomes false.
        if (Utilities.isMyServiceRunning(RadioDetailDialog.this, RadioMediaService.class)) {
            Intent i = new Intent(RadioMediaService.ACTION_PLAY);
            RadioDetailDialog.this.sendBroadcast(i);
                if(isPlaying)
                {
                    playPause.setImageResource(R.drawable.ic_play_button);
                    ((ImageView)dialogView.findViewById(R.id.currentPlayPause)).setImageResource(R.drawable.ic_play_button);
                }
                else
                {
                    playPause.setImageResource(R.drawable.ic_pause);
                    ((ImageView)dialogView.findViewById(R.id.currentPlayPause)).setImageResource(R.drawable.ic_pause);
                }
            isPlaying = !isPlaying;
        } else {
            // Service is not running
            startService(RadioMediaService.createPlaylistIntent(RadioDetailDialog.this, radioStation));
        }
    }


    /**
     * Redraws the header from radioStation and is called at creation and on each list pick. Each
     * call sets a fresh click listener in place of the previous one.
     */
    private void updateCurrentRadio()
    {
        int icon = this.getResources().getIdentifier(radioStation.getIcon_name(), "drawable", this.getPackageName());
        (icon == 0 ? Picasso.with(this).load((String) null) : Picasso.with(this).load(icon)).into((ImageView)dialogView.findViewById(R.id.currentStation));
        ((TextView) dialogView.findViewById(R.id.title)).setText(radioStation.getFm_name());
        dialogView.findViewById(R.id.currentPlayPause).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                playPause();
            }
        });
    }

    /**
     * The dialog is dismissed before the activity finishes, so it is not left attached to a
     * finishing activity.
     */
    private void closeDialog() {
        alertDialog.dismiss();
        RadioDetailDialog.this.finish();
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate.
        unregisterReceiver(mBufferingDoneReceiver);
        // Recreation (e.g. rotation) destroys the activity without the close or minimize buttons.
        alertDialog.dismiss();
        super.onDestroy();
    }
}
