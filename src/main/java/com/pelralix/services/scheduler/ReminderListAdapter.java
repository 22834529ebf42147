/*
 * Binds a list of Reminder objects to rows that show the message and the date with the time. Taps
 * on a row or on its delete icon go to the single AdapterView.OnItemClickListener that has been
 * set. Each tappable view carries its adapter position as a tag, so the listener receives that
 * position and tells a row from an icon by the view it is passed. The adapter keeps the list it is
 * given, so changes the caller makes to that list show up at the next bind.
 */
package com.pelralix.services.scheduler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralix.R;
import com.pelralix.services.api.dto.Reminder;

import java.util.ArrayList;

public class ReminderListAdapter extends RecyclerView.Adapter<ReminderListAdapter.ViewHolder> implements View.OnClickListener {
    private final Context context;
    private AdapterView.OnItemClickListener onItemClickListener;
    private ArrayList<Reminder> allReminders;

    public ReminderListAdapter(Context context, ArrayList<Reminder> allReminders) {
        this.context = context;
        this.allReminders = allReminders;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the row's layout_width and layout_height are not measured against
        // the RecyclerView.
        View v = LayoutInflater.from(context).inflate(R.layout.reminder_list_item_layout, null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Concatenating with "" makes a null message show as the text "null" instead of failing.
        holder.reminder_message.setText(allReminders.get(position).getReminder_message() + "");
        // Tags are set again on every bind, so a recycled holder reports its new position.
        holder.deleteIcon.setTag(position);
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        holder.deleteIcon.setOnClickListener(this);
        holder.reminder_time.setText(allReminders.get(position).getReminder_date() + " " + allReminders.get(position).getReminder_time());
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return null != allReminders ? allReminders.size() : 0;
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            // The tag is the Integer set in onBindViewHolder; the parent is passed as null and the
            // id as 0, so listeners can rely only on the view and the position.
            onItemClickListener.onItemClick(null, v, (int) v.getTag(), 0);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView reminder_message;
        private ImageView deleteIcon;
        private TextView reminder_time;

        public ViewHolder(View itemView) {
            super(itemView);
            reminder_message = (TextView) itemView.findViewById(R.id.reminder_message);
            deleteIcon = (ImageView) itemView.findViewById(R.id.reminder_delete);
            reminder_time = (TextView) itemView.findViewById(R.id.reminder_time);
        }
    }
}
