/*
 * Loads every reminder once from DataSource into a list that the adapter shows. A delete removes
 * the reminder from that list, deletes it from storage, cancels its alarm and then rebinds the
 * rows. The list and the adapter share one list object, so a removal here is what the adapter
 * shows next.
 */
package com.pelralix.services.scheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.android.inputmethod.keyboard.sqlite.DataSource;
import com.pelralix.R;
import com.pelralix.services.api.dto.Reminder;
import com.pelralix.services.baseactivity.BaseActivity;

import java.util.ArrayList;

/**
 * Lists the scheduled reminders, latest date first. The delete icon removes a reminder and
 * cancels its alarm.
 */
public class RemindersActivity extends BaseActivity {

    private DataSource dataSource;
    private ArrayList<Reminder> reminders;
    private ReminderListAdapter reminderListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminders);
        initToolbar();
        setToolbarTitle("Scheduled messages");

        dataSource = new DataSource(this);
        // Copied into a new ArrayList, so removals change only the activity's own list, which is
        // the one handed to the adapter.
        reminders = new ArrayList<>(dataSource.getAllReminders());
        RecyclerView remindersList = (RecyclerView) findViewById(R.id.reminders_list);
        remindersList.setLayoutManager(new LinearLayoutManager(this));
        reminderListAdapter = new ReminderListAdapter(this, reminders);
        reminderListAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a click on the delete icon acts; clicks on any other view of a row do
                // nothing.
                if (view.getId() == R.id.reminder_delete) {
                    deleteReminder(position);
                }
            }
        });
        remindersList.setAdapter(reminderListAdapter);
    }

    private void deleteReminder(int position) {
        // Removed from the list first, so the position must still index the list as the adapter
        // last bound it.
        Reminder reminder = reminders.remove(position);
        dataSource.deleteReminder(reminder.getId());
        // AddReminderDialogActivity set the alarm with the reminder's id as the request code.
        Intent intent = new Intent(this, ReminderBroadcastReceiver.class);
        // AlarmManager.cancel removes alarms whose PendingIntent matches this one by target and
        // request code, ignoring extras, so both must equal those used when the alarm was set;
        // e.g. reminder id 7 gives request code 7.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, (int) reminder.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
        // Cancels the PendingIntent itself as well, so it does not stay registered after its alarm
        // is removed.
        pendingIntent.cancel();
        // The rows carry their positions as tags, so all of them are bound again.
        reminderListAdapter.notifyDataSetChanged();
        Toast.makeText(this, "The reminder has been deleted.", Toast.LENGTH_SHORT).show();
    }
}
