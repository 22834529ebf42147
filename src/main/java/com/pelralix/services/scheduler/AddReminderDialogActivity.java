/*
 * Shows a dialog, which back and outside touches cannot close, where the user enters a reminder
 * message, picks a date and a time in nested picker dialogs, and schedules it. The pickers write
 * the year, month, day, hour and minute fields and selectedDateTime, and the schedule button reads
 * those fields to build the alarm moment. On schedule the reminder is stored through DataSource,
 * and its row id becomes the request code of a PendingIntent to ReminderBroadcastReceiver that an
 * RTC_WAKEUP alarm fires. The "packagename" extra of the launching intent goes both into the
 * stored row and into the alarm's extras.
 */
package com.pelralix.services.scheduler;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.inputmethod.keyboard.sqlite.DataSource;
import com.pelralix.R;
import com.pelralix.services.api.dto.Reminder;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class AddReminderDialogActivity extends Activity {
    private EditText messageEditText;
    private EditText dateEditText;
    private EditText timeEditText;
    private AlertDialog alertDialog;
    private Button scheduleButton;
    private Button cancelButton;
    private Button moreButton;
    private DataSource dataSource;
    private Button viewScheduleButton;
    /**
     * Parts of the accepted pick, set only when a pick is not in the past; month is zero-based, as
     * DatePicker and Calendar use it.
     */
    private int hour;
    private int minute;
    private int day;
    private int month;
    private int year;
    /**
     * Null until a date or a time is accepted; each picker starts from a clone of it, so a later
     * pick keeps the half picked earlier.
     */
    Calendar selectedDateTime;
    /**
     * Read once in onCreate and may be null if the extra is absent; it is passed on unchanged to
     * the stored reminder and the alarm intent.
     */
    private String packagename;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From O on no orientation is requested, so the system default applies there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Window features must be requested before any content is set, so this runs here, before
        // the dialog is built in onResume.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent intent = getIntent();
        packagename = intent.getStringExtra("packagename");
        dataSource = new DataSource(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The dialog is built on the first resume only; on a return from the scheduled list the
        // one already shown stays, with what was entered in it.
        if (alertDialog == null) {
            showDialog();
        }
    }


    /**
     * Inflates the reminder form, wires its fields and buttons, and shows it; dismissing this
     * dialog in any way finishes the activity.
     */
    private void showDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.add_reminder_layout, null);
        messageEditText = (EditText) view.findViewById(R.id.reminder_title);
        dateEditText = (EditText) view.findViewById(R.id.date);
        timeEditText = (EditText) view.findViewById(R.id.time);

        // Returning true consumes every touch, so the field never takes focus or opens a keyboard;
        // its text comes only from the date picker.
        dateEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                    showDateDialog();
                }
                return true;
            }
        });
        // As with the date field, the text here comes only from the time picker.
        timeEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                    showTimeDialog();
                }
                return true;
            }
        });
        scheduleButton = (Button) view.findViewById(R.id.schedule_btn);
        cancelButton = (Button) view.findViewById(R.id.cancel_btn);
        moreButton = (Button) view.findViewById(R.id.more_btn);
        viewScheduleButton = (Button) view.findViewById(R.id.view_scheduled_btn);
        builder.setTitle("Remind me to ..");
        builder.setView(view);

        scheduleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validInputs()) {
                    // Matches on the date and time strings as stored, so the count includes every
                    // reminder already at that minute. With two earlier matches the new one gets
                    // second 36; with four it gets 72, which the lenient calendar rolls into the
                    // next minute at second 12.
                    int duplicate_count = dataSource.getSameRemindersCount(dateEditText.getText().toString(), timeEditText.getText().toString());
                    // reminders at the same date and time are spread apart by 18 seconds each
                    Calendar calendar = new GregorianCalendar(year, month, day, hour, minute, (duplicate_count * 18));
                    Reminder reminder = new Reminder();
                    reminder.setReminder_time(timeEditText.getText().toString());
                    reminder.setReminder_date(dateEditText.getText().toString());
                    reminder.setDateInLong(calendar.getTimeInMillis());
                    reminder.setReminder_app_packagename(packagename);
                    reminder.setReminder_message(messageEditText.getText().toString());
                    // The returned row id keys both the PendingIntent and the "reminderId" extra.
                    long reminder_id = dataSource.insertReminder(reminder);
                    Intent myIntent = new Intent(AddReminderDialogActivity.this, ReminderBroadcastReceiver.class);
                    myIntent.putExtra("message", messageEditText.getText().toString().trim());
                    myIntent.putExtra("packagename", packagename);
                    myIntent.putExtra("reminderId", reminder_id);
                    // Because the row id is the request code, each reminder gets its own
                    // PendingIntent; FLAG_UPDATE_CURRENT replaces the extras if one with the same
                    // code and intent already exists.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(AddReminderDialogActivity.this, (int) reminder_id, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);


                    // From KitKat on, set may be delivered late, so setExact is used there to fire
                    // at the computed millisecond.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                    } else {
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                    }
                    Toast.makeText(getBaseContext(), "The message has been scheduled.", Toast.LENGTH_SHORT).show();
                    alertDialog.dismiss();
                    finish();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                finish();
            }
        });
        // Toggles the "view scheduled" button between shown and gone.
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewScheduleButton.getVisibility() == View.VISIBLE) {
                    viewScheduleButton.setVisibility(View.GONE);
                } else {
                    viewScheduleButton.setVisibility(View.VISIBLE);
                }
            }
        });
        viewScheduleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openScheduledMessages();
            }
        });
        alertDialog = builder.create();
        // With both flags off, only the Schedule and Cancel buttons close the form.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
        // Registered after show, but it still covers every later dismissal, so closing the form in
        // any way ends the activity.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });

    }


    /**
     * Checks the message, date and time in that order and reports only the first empty one in a
     * toast; the trim means a message of spaces counts as empty. It then rejects a
     * selectedDateTime that has fallen behind the clock while the form stayed open, since the
     * pickers accept only moments that are not yet past.
     */
    private boolean validInputs() {
        if (TextUtils.isEmpty(messageEditText.getText().toString().trim())) {
            Toast.makeText(getBaseContext(), "Enter message", Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(dateEditText.getText().toString().trim())) {
            Toast.makeText(getBaseContext(), "Select date", Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(timeEditText.getText().toString().trim())) {
            Toast.makeText(getBaseContext(), "Select time", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            if (selectedDateTime != null) {
                Calendar now = Calendar.getInstance();
                // Calendar.compareTo returns -1 only for an earlier moment, so a moment equal to
                // now passes.
                if (this.selectedDateTime.compareTo(now) == -1) {
                    Toast.makeText(this, "Please select valid date time.", Toast.LENGTH_LONG).show();
                    return false;
                }
            }
        }
        return true;
    }


    private void openScheduledMessages() {
        Intent intent = new Intent(this, RemindersActivity.class);
        startActivity(intent);
    }


    /**
     * Shows a TimePicker; on Set it joins the picked hour and minute to the date in
     * selectedDateTime, or to today if nothing has been picked, and accepts the result only if it
     * is not in the past.
     */
    private void showTimeDialog() {
        final View view = View.inflate(this, R.layout.time_dialog, null);
        final AlertDialog.Builder alert_builder = new AlertDialog.Builder(this);
        alert_builder.setPositiveButton("Set", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                TimePicker timePicker = (TimePicker) view.findViewById(R.id.time_picker);
                // getHour and getCurrentHour return 0 to 23 in either display mode, so HOUR_OF_DAY
                // below takes the value as it is.
                timePicker.setIs24HourView(false);
                int pickedHour;
                int pickedMinute;
                // getHour and getMinute exist only from M on; older versions use the getCurrent
                // forms.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    pickedHour = timePicker.getHour();
                    pickedMinute = timePicker.getMinute();
                } else {
                    pickedHour = timePicker.getCurrentHour();
                    pickedMinute = timePicker.getCurrentMinute();
                }
                Calendar now = Calendar.getInstance();
                // The check works on a clone, so selectedDateTime changes only when the pick is
                // accepted.
                Calendar picked = selectedDateTime == null ? Calendar.getInstance() : (Calendar) selectedDateTime.clone();
                picked.set(Calendar.HOUR_OF_DAY, pickedHour);
                picked.set(Calendar.MINUTE, pickedMinute);
                // A past time only shows a toast; the time field, hour, minute and selectedDateTime
                // keep the earlier pick.
                if (picked.compareTo(now) == -1) {
                    Toast.makeText(getBaseContext(), "Please select valid time", Toast.LENGTH_LONG).show();
                } else {
                    hour = pickedHour;
                    minute = pickedMinute;
                    selectedDateTime = picked;
                    // Only the minute is padded: hour 9 and minute 5 give "9:05", and hour 14 and
                    // minute 30 give "14:30". This string is what the duplicate count later
                    // matches on.
                    String timeString = hour + ":" + (minute >= 10 ? minute : ("0" + minute));
                    timeEditText.setText(timeString);
                    dialog.dismiss();
                }
            }
        });
        alert_builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alert_builder.setView(view);
        AlertDialog timeDialog = alert_builder.create();
        timeDialog.setCancelable(false);
        timeDialog.setCanceledOnTouchOutside(false);
        timeDialog.show();
    }

    /**
     * Shows a DatePicker; on Set it puts the picked day into a copy of the current moment or of
     * the picked one, and accepts it only if the result is not in the past.
     */
    private void showDateDialog() {
        final View view = View.inflate(this, R.layout.date_dialog, null);
        final AlertDialog.Builder alert_builder = new AlertDialog.Builder(this);
        alert_builder.setPositiveButton("Set", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
                // DatePicker months start at 0, which is why the text below adds 1.
                int pickedMonth = datePicker.getMonth();
                int pickedDay = datePicker.getDayOfMonth();
                int pickedYear = datePicker.getYear();
                Calendar now = Calendar.getInstance();
                // Until a time is picked the date is checked at the current time of day, so today
                // passes; after that, at the picked time.
                Calendar picked = TextUtils.isEmpty(timeEditText.getText()) ? Calendar.getInstance() : (Calendar) selectedDateTime.clone();
                picked.set(Calendar.YEAR, pickedYear);
                picked.set(Calendar.DATE, pickedDay);
                picked.set(Calendar.MONTH, pickedMonth);
                // A past date only shows a toast; the date field, year, month, day and
                // selectedDateTime keep the earlier pick.
                if (picked.compareTo(now) == -1) {
                    Toast.makeText(AddReminderDialogActivity.this, "Please select valid date", Toast.LENGTH_LONG).show();
                } else {
                    year = pickedYear;
                    month = pickedMonth;
                    day = pickedDay;
                    selectedDateTime = picked;
                    // Nothing is padded: month index 2 and day 5 give year-3-5, and the duplicate
                    // count matches on this exact form.
                    String dateString = year + "-" + (month + 1) + "-" + day;
                    dateEditText.setText(dateString);
                    dialog.dismiss();
                }
            }
        });
        alert_builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alert_builder.setView(view);
        AlertDialog dateDialog = alert_builder.create();
        dateDialog.setCancelable(false);
        dateDialog.setCanceledOnTouchOutside(false);
        dateDialog.show();
    }

}
