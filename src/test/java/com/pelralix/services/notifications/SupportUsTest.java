/*
 * Tests the support-us reminder. The application schedules one delayed unique work request. The
 * worker posts a notification that opens the support-us dialog and schedules its next run. A
 * service variant posts the same notification and stops itself. The dialog lays out five ad rows
 * and empties its ads on destroy. setUp installs a synchronous WorkManagerImpl as the process
 * delegate for app code to find; tearDown clears it so later tests do not reuse it.
 */
package com.pelralix.services.notifications;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import androidx.work.Configuration;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.android.gms.ads.AdView;
import com.pelralix.R;
import com.pelralix.services.PelralixApplication;
import com.pelralix.services.deals.ShowNotification;
import com.pelralix.services.deals.SupportUsDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SupportUsTest {

    private Application app;
    private WorkManagerImpl workManager;

    /** WorkManager on an in-memory database, running its tasks at once. */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runnable::run executes a task on the calling thread, so work finishes inside the call
        // that triggers it.
        Executor now = Runnable::run;
        Configuration configuration = new Configuration.Builder().setExecutor(now).setTaskExecutor(now).build();
        workManager = new WorkManagerImpl(app, configuration, new WorkManagerTaskExecutor(now), true);
        // With the delegate set, the app code's WorkManager lookups return this instance.
        WorkManagerImpl.setDelegate(workManager);
    }

    @After
    public void tearDown() {
        WorkManagerImpl.setDelegate(null);
    }

    private WorkInfo scheduledReminder() throws Exception {
        // Looks up the unique work name "rkkJobTag"; exactly one entry must be ENQUEUED.
        List<WorkInfo> infos = workManager.getWorkInfosForUniqueWork("rkkJobTag").get();
        assertEquals(1, infos.size());
        assertEquals(WorkInfo.State.ENQUEUED, infos.get(0).getState());
        // The delay is 14 days, which is 14 × 86,400,000 = 1,209,600,000 ms; WorkInfo does not
        // expose it, so it is read from the stored WorkSpec.
        assertEquals(TimeUnit.DAYS.toMillis(14),
                workManager.getWorkDatabase().workSpecDao().getWorkSpec(infos.get(0).getId().toString()).initialDelay);
        return infos.get(0);
    }

    @Test
    public void everyStartKeepsTheOneScheduledReminder() throws Exception {
        ((PelralixApplication) app).onCreate();
        // onCreate is called directly twice, standing for two app starts.
        WorkInfo first = scheduledReminder();
        ((PelralixApplication) app).onCreate();
        // The same id after the second start means the scheduled work was kept, not replaced.
        assertEquals(first.getId(), scheduledReminder().getId());
    }

    @Test
    public void workerPostsTheReminderThatOpensSupportUsAndSchedulesTheNextRun() throws Exception {
        // The worker is enqueued directly and runs during enqueue on the synchronous executors;
        // idling runs what it posted to the main thread.
        workManager.enqueue(OneTimeWorkRequest.from(NotificationWorker.class));
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(app.getString(R.string.str_support_us_notification_title), posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.str_support_us_notification_message), posted.get(0).extras.getString(Notification.EXTRA_TEXT));
        // send() fires the notification's PendingIntent; Robolectric records the activity it
        // starts on the application.
        posted.get(0).contentIntent.send();
        assertEquals(SupportUsDialog.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // After running, the worker has enqueued a single new reminder under the same unique name,
        // with the 14-day delay.
        scheduledReminder();
    }

    @Test
    public void supportUsServicePostsTheNotificationAndStopsItself() {
        // startCommand(0, 1) starts the service with flags 0 and start id 1.
        ShowNotification service = Robolectric.buildService(ShowNotification.class).create().startCommand(0, 1).get();
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(app.getString(R.string.str_support_us_notification_title), posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void closingSupportUsDestroysItsAds() {
        ActivityController<SupportUsDialog> controller = Robolectric.buildActivity(SupportUsDialog.class).setup();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.support_uslist);
        // The RecyclerView creates children only after a measure and layout pass; a 4000 × 400 box
        // gives it room to lay out its rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 4000, 400);
        AdView ad = (AdView) ((ViewGroup) list.getChildAt(0)).getChildAt(0);
        assertEquals(1, ad.getChildCount());
        // Running the activity through pause, stop and destroy must leave the first AdView with no
        // children.
        controller.pause().stop().destroy();
        assertEquals(0, ad.getChildCount());
    }

    @Test
    public void supportUsShowsFiveAdsAndCloses() {
        Activity activity = Robolectric.buildActivity(SupportUsDialog.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.support_uslist);
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 4000, 400);
        // All five ad rows are laid out at once in the measured box.
        assertEquals(5, list.getChildCount());
        for (int i = 0; i < 5; i++) {
            assertTrue(((ViewGroup) list.getChildAt(i)).getChildAt(0) instanceof AdView);
        }

        // The close button both dismisses the dialog and finishes its host activity.
        dialog.findViewById(R.id.close_button).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }
}
