/*
 * Robolectric tests that drive the radio feature end to end: the in-app station list dialog, the
 * RadioDetailDialog activity a tap opens, and the RadioMediaService that activity starts. Every
 * test that plays a station first calls playFromList. It stores the detail controller, its dialog
 * and the service controller in fields, and player(), icon() and assertPlaying read them from
 * there. Checks compare the service's static mCurrent, the shadow player's source and state, and
 * the detail's widgets, so the service and the screen must agree on the station.
 */
package com.pelralix.services.radio;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralix.R;
import com.pelralix.services.api.dto.RadioStation;
import com.pelralix.services.onboarding.InAppModeRadioDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.PAUSED;
import static org.robolectric.shadows.ShadowMediaPlayer.State.STARTED;

@RunWith(RobolectricTestRunner.class)
public class RadioTest {

    /**
     * Shared application whose shadow queues the activity and service intents the code under test
     * starts, since Robolectric records them without launching anything.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by playFromList (and the now-playing test); tests that never play a station leave these
     * three fields null.
     */
    private ActivityController<RadioDetailDialog> detail;
    private Dialog detailDialog;
    private ServiceController<RadioMediaService> service;

    @Before
    public void setUp() {
        // No stream address is opened: the player shadow knows each station's stream.
        for (RadioStation station : RadioStation.getRadioStations()) {
            // MediaInfo(60000, 0) gives every stream a 60 000 ms duration and no preparation
            // delay, so an asynchronous prepare finishes as soon as the main looper idles.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(station.getStreaming_url()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
    }

    /** Opens the radio list, taps a station, opens its detail and runs the service it starts. */
    private void playFromList(int position) {
        // The list activity shows its stations in a dialog, so the views are looked up on the
        // latest dialog and not on the activity.
        Robolectric.setupActivity(InAppModeRadioDialog.class);
        Dialog list = ShadowDialog.getLatestDialog();
        // Before the service is registered as running (step at 77), the now-playing strip must
        // stay hidden.
        assertEquals(View.GONE, list.findViewById(R.id.now_playing).getVisibility());
        // childId 0 means the row itself is clicked, not a child view.
        clickRow((RecyclerView) list.findViewById(R.id.fm_radio_list), position, 0);

        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(RadioDetailDialog.class.getName(), open.getComponent().getClassName());
        // The started intent is replayed by hand to build the detail, which keeps the station
        // extras the tap put on it.
        detail = Robolectric.buildActivity(RadioDetailDialog.class, open).setup();
        detailDialog = ShadowDialog.getLatestDialog();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(RadioMediaService.class.getName(), start.getComponent().getClassName());
        // Runs onCreate and then onStartCommand with flags 0 and start id 1, as a real first start
        // would.
        service = Robolectric.buildService(RadioMediaService.class, start).create().startCommand(0, 1);
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, RadioMediaService.class);
        // Lists the service among the ActivityManager's running services;
        // nowPlayingReopensTheCurrentStation depends on this to see the now-playing strip.
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        // Runs posted work such as the player's prepared callback, so the state is STARTED before
        // any assertion.
        shadowOf(getMainLooper()).idle();
    }

    private static void clickRow(RecyclerView list, int position, int childId) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the row
        // is scrolled in and the looper idled before the lookup.
        list.scrollToPosition(position);
        shadowOf(getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (childId == 0 ? row : row.findViewById(childId)).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private ShadowMediaPlayer player() {
        // The service keeps its player in the private field mMediaPlayer; reading it by reflection
        // lets the shadow report the live state and data source.
        return shadowOf((MediaPlayer) ReflectionHelpers.getField(service.get(), "mMediaPlayer"));
    }

    private int icon(int id) {
        // Icons are compared by the resource id the drawable was created from, e.g.
        // R.drawable.ic_pause while playing.
        return shadowOf(((ImageView) detailDialog.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private void assertPlaying(String name) {
        // The station name must match in the service's static current station and the detail
        // title, and the player's source must be that station's stream URL.
        assertEquals(name, RadioMediaService.mCurrent.getFm_name());
        assertEquals(name, ((TextView) detailDialog.findViewById(R.id.title)).getText().toString());
        assertEquals(DataSource.toDataSource(RadioMediaService.mCurrent.getStreaming_url()), player().getDataSource());
        assertEquals(STARTED, player().getState());
        assertEquals(R.drawable.ic_pause, icon(R.id.playPause));
    }

    @Test
    public void stationTapPlaysItWithANotificationThatReopensIt() {
        RadioStation station = RadioStation.getRadioStations().get(2);
        // The list dialog shows every station in order, so row 2 is station index 2.
        playFromList(2);
        assertPlaying(station.getFm_name());
        // With a zero preparation delay the buffering indicator is already gone once the looper
        // has idled.
        assertEquals(View.GONE, detailDialog.findViewById(R.id.track_buffering).getVisibility());

        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        // The foreground notification's content intent must reopen the detail with the station
        // under "data" and fromNotification true, the same extras the now-playing strip uses.
        Intent reopen = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(RadioDetailDialog.class.getName(), reopen.getComponent().getClassName());
        assertEquals(station.getFm_name(), ((RadioStation) reopen.getSerializableExtra("data")).getFm_name());
        assertTrue(reopen.getBooleanExtra("fromNotification", false));
    }

    @Test
    public void playPauseNextStationAndQuit() {
        playFromList(0);
        // The first click pauses the playing stream and swaps the button to the play icon; the
        // second click resumes it.
        detailDialog.findViewById(R.id.playPause).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(PAUSED, player().getState());
        assertEquals(R.drawable.ic_play_button, icon(R.id.playPause));
        detailDialog.findViewById(R.id.playPause).performClick();
        shadowOf(getMainLooper()).idle();
        assertPlaying(RadioStation.getRadioStations().get(0).getFm_name());

        // the more button expands the station list, collapses it and expands it again
        View more = detailDialog.findViewById(R.id.more_btn);
        more.performClick();
        more.performClick();
        // After two clicks the list is collapsed again: the bottom layout is hidden and the
        // station image and share button show.
        assertEquals(View.GONE, detailDialog.findViewById(R.id.bottom_layout).getVisibility());
        assertEquals(View.VISIBLE, detailDialog.findViewById(R.id.fmImage).getVisibility());
        assertEquals(View.VISIBLE, detailDialog.findViewById(R.id.share_btn_rl).getVisibility());
        // paused, the expanded list offers the current station's play button, which resumes
        detailDialog.findViewById(R.id.playPause).performClick();
        shadowOf(getMainLooper()).idle();
        // The third click expands the list while the stream is paused.
        more.performClick();
        assertEquals(View.VISIBLE, detailDialog.findViewById(R.id.bottom_layout).getVisibility());
        // While paused, the expanded header shows the play button and no buffering indicator.
        assertEquals(View.GONE, detailDialog.findViewById(R.id.track_buffering_currentradio).getVisibility());
        assertEquals(View.VISIBLE, detailDialog.findViewById(R.id.currentPlayPause).getVisibility());
        detailDialog.findViewById(R.id.currentPlayPause).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(STARTED, player().getState());

        // the list leaves out the current station; row 4 is the list's fifth other station
        RecyclerView others = (RecyclerView) detailDialog.findViewById(R.id.fm_radio_list);
        // Ten stations minus station 0, which is playing, leaves nine rows.
        assertEquals(9, others.getAdapter().getItemCount());
        clickRow(others, 4, R.id.currentPlayPause);
        // With station 0 left out, rows 0 to 3 hold stations 1 to 4, so row 4 holds station index
        // 5.
        String next = RadioStation.getRadioStations().get(5).getFm_name();
        assertPlaying(next);
        assertEquals(R.drawable.ic_pause, icon(R.id.currentPlayPause));
        RadioStationListAdapter adapter = (RadioStationListAdapter) others.getAdapter();
        // Once station 5 plays, the adapter must rebuild without it; no row may carry its name.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            assertFalse(next.equals(adapter.getItem(i).getFm_name()));
        }

        detailDialog.findViewById(R.id.close).performClick();
        shadowOf(getMainLooper()).idle();
        // Close must make the service stop itself and finish the detail activity.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertTrue(detail.get().isFinishing());
        service.destroy();
        // mCurrent is static and outlives the service object; the assertion shows destroy resets
        // it to null.
        assertNull(RadioMediaService.mCurrent);
    }

    @Test
    public void nowPlayingReopensTheCurrentStation() {
        String name = RadioStation.getRadioStations().get(7).getFm_name();
        playFromList(7);
        // Minimize leaves the detail without clicking close, and the service controller is not
        // destroyed, so mCurrent still holds station 7.
        detailDialog.findViewById(R.id.minimize).performClick();

        Robolectric.setupActivity(InAppModeRadioDialog.class);
        Dialog list = ShadowDialog.getLatestDialog();
        View nowPlaying = list.findViewById(R.id.now_playing);
        // A fresh list dialog shows the strip because a service is registered as running and a
        // station is current.
        assertEquals(View.VISIBLE, nowPlaying.getVisibility());
        nowPlaying.performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(name, ((RadioStation) open.getSerializableExtra("data")).getFm_name());
        assertTrue(open.getBooleanExtra("fromNotification", false));

        detail = Robolectric.buildActivity(RadioDetailDialog.class, open).setup();
        detailDialog = ShadowDialog.getLatestDialog();
        // Opened with fromNotification true, the detail must not start the service again; it binds
        // to the playback that is already running.
        assertNull(shadowOf(app).getNextStartedService());
        assertPlaying(name);
    }

    @Test
    public void aStationWithoutADrawableShowsWithoutAnIcon() {
        RadioStation station = RadioStation.getRadioStations().get(0);
        // An icon name with no matching drawable resource; the next steps show that both the row
        // and the detail leave their image empty.
        station.setIcon_name("ic_no_such_station");
        KeyboardRadioStationListAdapter adapter = new KeyboardRadioStationListAdapter(app, new ArrayList<>(Collections.singletonList(station)));
        // The view holder is created with a null parent and bound directly, with no RecyclerView
        // involved.
        KeyboardRadioStationListViewHolder row = adapter.onCreateViewHolder(null, 0);
        adapter.onBindViewHolder(row, 0);
        assertNull(row.fmImage.getDrawable());

        // The detail is built straight from an intent carrying only the station, with no list tap
        // before it.
        Robolectric.buildActivity(RadioDetailDialog.class, new Intent(app, RadioDetailDialog.class).putExtra("data", station)).setup();
        detailDialog = ShadowDialog.getLatestDialog();
        assertEquals(station.getFm_name(), ((TextView) detailDialog.findViewById(R.id.title)).getText().toString());
        assertNull(((ImageView) detailDialog.findViewById(R.id.currentStation)).getDrawable());
    }

    @Test
    public void keyboardStationListDropsTheCurrentStation() {
        Robolectric.setupActivity(InAppModeRadioDialog.class);
        KeyboardRadioStationListAdapter adapter = (KeyboardRadioStationListAdapter)
                ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.fm_radio_list)).getAdapter();
        // With no station current, the keyboard list adapter holds all ten stations.
        assertEquals(10, adapter.getItemCount());
        RadioStation current = RadioStation.getRadioStations().get(3);
        // Setting a current station drops it from the adapter, so ten rows become nine and none of
        // them is station 3.
        adapter.setCurrentRadioStation(current);
        assertEquals(9, adapter.getItemCount());
        for (int i = 0; i < 9; i++) {
            assertFalse(current.getFm_name().equals(adapter.getItem(i).getFm_name()));
        }
    }
}
