/*
 * Robolectric tests for scheduled message reminders. AddReminderDialogActivity's dialog takes a
 * message, a date and a time, stores a Reminder through DataSource, and sets alarms aimed at
 * ReminderBroadcastReceiver. When that alarm fires, it either posts a notification or, while
 * LatinIME reports the keyboard open, types the message into the editor. The helpers schedule,
 * openDialog, pickDate, pickTime and touch drive the dialog the way a user would. Touching the
 * date or time field opens a picker dialog, and the picker's positive button commits the choice.
 * reminderAlarms narrows the shared AlarmManager shadow to the receiver's alarms.
 */
package com.pelralix.services.scheduler;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.inputmethodservice.InputMethodService;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.android.inputmethod.keyboard.sqlite.DataSource;
import com.pelralix.R;
import com.pelralix.services.api.dto.Reminder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.smc.inputmethod.indic.LatinIME;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    /**
     * Package name passed as the "packagename" extra; the notification test also registers it as a
     * launchable app.
     */
    private static final String APP = "com.whatsapp";
    private Application app;
    private ShadowAlarmManager alarms;
    /**
     * Now plus one day at the current time of day, so any time picked on this date lies in the
     * future.
     */
    private Calendar tomorrow;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // IS_OPEN is static, so it is reset before each test; otherwise a test that opened the
        // keyboard would switch later alarms to the editor path.
        LatinIME.IS_OPEN = false;
        tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
    }

    @Test
    public void schedulingStoresTheReminderAndSetsAnExactAlarmAndASecondOneAtTheSameTime18sLater() {
        Activity activity = schedule("Call mom", tomorrow, 10, 30);
        assertEquals("The message has been scheduled.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // A second reminder at the same date and minute as the first.
        schedule("Pay rent", tomorrow, 10, 30);

        List<Reminder> reminders = new DataSource(app).getAllReminders();
        assertEquals(2, reminders.size());
        // Calendar months start at 0 and the stored date has no zero padding: a month index of 2
        // and day 5 give "-3-5".
        String date = tomorrow.get(Calendar.YEAR) + "-" + (tomorrow.get(Calendar.MONTH) + 1) + "-" + tomorrow.get(Calendar.DATE);
        assertEquals(date + " 10:30", reminders.get(0).getReminder_date() + " " + reminders.get(0).getReminder_time());
        // Tomorrow at 10:30:00.000 local time, the instant the first alarm must fire.
        long at = new GregorianCalendar(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DATE), 10, 30).getTimeInMillis();
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = reminderAlarms();
        assertEquals(2, scheduled.size());
        assertEquals(AlarmManager.RTC_WAKEUP, scheduled.get(0).getType());
        // RTC_WAKEUP with an exact window, i.e. an exact wall-clock alarm that may wake the
        // device.
        assertEquals(ShadowAlarmManager.WINDOW_EXACT, scheduled.get(0).getWindowLengthMs());
        assertEquals(at, scheduled.get(0).getTriggerAtMs());
        // Both reminders say 10:30, but the second alarm fires 18 000 ms after the first, e.g.
        // 10:30:00 and then 10:30:18.
        assertEquals(at + 18000, scheduled.get(1).getTriggerAtMs());
    }

    @Test
    public void anEmptyMessageOrAPastDateIsRefused() {
        Dialog dialog = openDialog();
        // Scheduling with an empty message only shows a toast.
        dialog.findViewById(R.id.schedule_btn).performClick();
        assertEquals("Enter message", ShadowToast.getTextOfLatestToast());

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        pickDate(dialog, yesterday);
        assertEquals("Please select valid date", ShadowToast.getTextOfLatestToast());
        // The refused date is not written into the field, and nothing is stored or scheduled.
        assertEquals("", ((EditText) dialog.findViewById(R.id.date)).getText().toString());
        assertEquals(0, new DataSource(app).getAllReminders().size());
        assertTrue(reminderAlarms().isEmpty());
    }

    @Test
    public void refusedPicksKeepTheShownDateAndTimeTodayCanBePickedAndTheDialogOutlivesAVisitToTheList() throws Exception {
        Intent intent = new Intent(app, AddReminderDialogActivity.class).putExtra("packagename", APP);
        ActivityController<AddReminderDialogActivity> controller = Robolectric.buildActivity(AddReminderDialogActivity.class, intent).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.reminder_title)).setText("Call mom");
        dialog.findViewById(R.id.more_btn).performClick();
        dialog.findViewById(R.id.view_scheduled_btn).performClick();
        // Opening the list and cycling the activity back to resumed must keep the very same dialog
        // object.
        controller.pause().stop().restart().start().resume();
        assertSame(dialog, ShadowDialog.getLatestDialog());

        pickDate(dialog, tomorrow);
        Thread.sleep(10); // a moment between two picks
        Calendar today = Calendar.getInstance();
        // Today is accepted as a date even after tomorrow was picked first.
        pickDate(dialog, today);
        assertEquals(today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DATE),
                ((EditText) dialog.findViewById(R.id.date)).getText().toString());

        pickTime(dialog, 23, 59);
        // 23:59 today is accepted, but 00:00 today has already passed. It is refused, and the
        // field keeps 23:59.
        pickTime(dialog, 0, 0);
        assertEquals("Please select valid time", ShadowToast.getTextOfLatestToast());
        pickDate(dialog, tomorrow);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // Yesterday is refused, so the field keeps tomorrow; the reminder is then scheduled for
        // tomorrow at 23:59, as the alarm below shows.
        pickDate(dialog, yesterday);
        assertEquals("Please select valid date", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.schedule_btn).performClick();
        assertEquals("The message has been scheduled.", ShadowToast.getTextOfLatestToast());
        long at = new GregorianCalendar(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DATE), 23, 59).getTimeInMillis();
        assertEquals(at, reminderAlarms().get(0).getTriggerAtMs());
    }

    @Test
    public void theAlarmWithTheKeyboardClosedPostsANotificationThatOpensTheApp() throws Exception {
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = APP;
        launcher.activityInfo.name = APP + ".Main";
        // Registers a launcher activity for the package so the package manager can resolve the
        // app's launch intent when the notification is built.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(APP), launcher);
        schedule("Call mom", tomorrow, 10, 30);

        // Sending the alarm's PendingIntent delivers its broadcast; the looper idle lets the
        // receiver run.
        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(getMainLooper()).idle();

        List<Notification> notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, notifications.size());
        // The title is "Scheduled Message : " followed by the stored message.
        assertEquals("Scheduled Message : Call mom", shadowOf(notifications.get(0)).getContentTitle());
        Intent opened = shadowOf(notifications.get(0).contentIntent).getSavedIntent();
        // The content intent opens the launcher activity registered above.
        assertEquals(APP + ".Main", opened.getComponent().getClassName());
    }

    @Test
    public void theAlarmWithTheKeyboardOpenPutsTheMessageIntoTheEditor() throws Exception {
        schedule("Call mom", tomorrow, 10, 30);
        LatinIME ime = Robolectric.buildService(LatinIME.class).create().get();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EditText editor = new EditText(host);
        host.setContentView(editor);
        EditorInfo editorInfo = new EditorInfo();
        editorInfo.packageName = APP;
        InputConnection connection = editor.onCreateInputConnection(editorInfo);
        // doStartInput is not public, so it is called by reflection with the editor's connection
        // and an EditorInfo naming the package; this is what sets IS_OPEN.
        ReflectionHelpers.callInstanceMethod(InputMethodService.class, ime, "doStartInput",
                ClassParameter.from(InputConnection.class, connection), ClassParameter.from(EditorInfo.class, editorInfo),
                ClassParameter.from(boolean.class, false));
        assertTrue(LatinIME.IS_OPEN);

        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(getMainLooper()).idle();

        // With the keyboard open, the message is committed into the focused editor, and no
        // notification is posted.
        assertEquals("Call mom", editor.getText().toString());
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }

    @Test
    public void viewScheduledListsTheRemindersAndDeletingOneRemovesItAndItsAlarm() {
        Calendar later = (Calendar) tomorrow.clone();
        // The day after tomorrow, so the second reminder is due later than the first.
        later.add(Calendar.DATE, 1);
        schedule("Call mom", tomorrow, 10, 30);
        schedule("Pay rent", later, 9, 5);
        // Call mom was scheduled first, so its alarm comes first in the filtered list.
        long callMomAlarm = reminderAlarms().get(0).getTriggerAtMs();

        Dialog dialog = openDialog();
        dialog.findViewById(R.id.more_btn).performClick();
        dialog.findViewById(R.id.view_scheduled_btn).performClick();
        // openDialog set the owner activity, so its shadow holds the list intent the button
        // started.
        Intent started = shadowOf((Activity) dialog.getOwnerActivity()).getNextStartedActivity();
        RemindersActivity reminders = Robolectric.buildActivity(RemindersActivity.class, started).setup().get();
        shadowOf(getMainLooper()).idle();
        RecyclerView list = reminders.findViewById(R.id.reminders_list);
        assertEquals(2, list.getChildCount());
        // Row 0 shows Pay rent, the reminder stored second and due later.
        assertEquals("Pay rent", ((TextView) list.getChildAt(0).findViewById(R.id.reminder_message)).getText().toString());

        list.getChildAt(0).findViewById(R.id.reminder_delete).performClick();
        shadowOf(getMainLooper()).idle();

        assertEquals(1, list.getAdapter().getItemCount());
        List<Reminder> stored = new DataSource(app).getAllReminders();
        assertEquals(1, stored.size());
        assertEquals("Call mom", stored.get(0).getReminder_message());
        assertEquals(1, reminderAlarms().size());
        // Deleting Pay rent removes its row, its stored reminder and its alarm, while Call mom's
        // alarm keeps its trigger time.
        assertEquals(callMomAlarm, reminderAlarms().get(0).getTriggerAtMs());
    }

    /** The reminders' alarms; WorkManager, started with the app, may set one of its own meanwhile. */
    private List<ShadowAlarmManager.ScheduledAlarm> reminderAlarms() {
        List<ShadowAlarmManager.ScheduledAlarm> reminders = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // Alarms whose intent has no component, or names another class, are skipped.
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(ReminderBroadcastReceiver.class.getName())) {
                reminders.add(alarm);
            }
        }
        return reminders;
    }

    private Dialog openDialog() {
        Intent intent = new Intent(app, AddReminderDialogActivity.class).putExtra("packagename", APP);
        Activity activity = Robolectric.buildActivity(AddReminderDialogActivity.class, intent).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog does not come with its activity, so the owner is set here for schedule and
        // the list test to read.
        dialog.setOwnerActivity(activity);
        return dialog;
    }

    /**
     * Returns the dialog's activity so callers can check it is finishing after a successful
     * schedule.
     */
    private Activity schedule(String message, Calendar date, int hour, int minute) {
        Dialog dialog = openDialog();
        ((EditText) dialog.findViewById(R.id.reminder_title)).setText(message);
        pickDate(dialog, date);
        pickTime(dialog, hour, minute);
        dialog.findViewById(R.id.schedule_btn).performClick();
        return dialog.getOwnerActivity();
    }

    private void pickTime(Dialog dialog, int hour, int minute) {
        // A touch on the time field opens an AlertDialog holding the TimePicker; the positive
        // button commits the hour and minute.
        touch(dialog.findViewById(R.id.time));
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        TimePicker timePicker = picker.findViewById(R.id.time_picker);
        timePicker.setHour(hour);
        timePicker.setMinute(minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private void pickDate(Dialog dialog, Calendar date) {
        touch(dialog.findViewById(R.id.date));
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.date_picker)).updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DATE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static void touch(View view) {
        // Only an ACTION_DOWN at (0, 0) is dispatched, with no ACTION_UP, so the fields must open
        // their pickers on the down event itself.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }
}
