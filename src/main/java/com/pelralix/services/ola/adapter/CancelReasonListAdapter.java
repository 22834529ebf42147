/*
 * Shows a list of cancellation reason strings, lets the user pick one and reports that pick. Each
 * bound row is tagged with its position and uses the adapter itself as click handler. onClick
 * forwards that position to an optional item-click listener, stores it as the selected position
 * and rebinds every row so only the selected one gets the scoller_bg highlight. getCancelReason
 * then reads the stored choice back from the same list.
 */
package com.pelralix.services.ola.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pelralix.R;
import com.pelralix.services.ola.adapter.viewholder.CancelReasonListViewHolder;

import java.util.ArrayList;

public class CancelReasonListAdapter extends RecyclerView.Adapter<CancelReasonListViewHolder> implements View.OnClickListener {

    private ArrayList<String> reasons;
    private final Context context;
    /**
     * -1 means nothing has been picked yet; getCancelReason returns null while it holds that
     * value.
     */
    private int selectedPosition = -1;
    private AdapterView.OnItemClickListener onItemClickListener;

    public CancelReasonListAdapter(ArrayList<String> reasons, Context context) {
        this.context = context;
        this.reasons = reasons;
    }

    @Override
    public CancelReasonListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ola_cancel_reason_list_row_item, null);
        return new CancelReasonListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CancelReasonListViewHolder holder, int position) {
        holder.reason.setText(reasons.get(position));
        // The tag carries the position to onClick, which casts it back to an integer; rows are
        // recycled, so every bind sets it again.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        if (selectedPosition == position) {
            // Context.getColor exists only from API 23 (M), so older versions go through
            // Resources.getColor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.row.setBackgroundColor(context.getColor(R.color.scoller_bg));
            } else {
                holder.row.setBackgroundColor(context.getResources().getColor(R.color.scoller_bg));
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            holder.row.setBackgroundColor(context.getColor(android.R.color.white));
        } else {
            holder.row.setBackgroundColor(context.getResources().getColor(android.R.color.white));
        }
    }

    @Override
    public int getItemCount() {
        return reasons != null ? reasons.size() : 0;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            // The listener gets a null parent and -1 as id, so only the view and the position
            // carry data.
            onItemClickListener.onItemClick(null, v, (Integer) v.getTag(), -1);
        }
        selectedPosition = (int) v.getTag();
        // A full rebind clears the old highlight and paints the new one.
        notifyDataSetChanged();
    }

    public String getCancelReason() {
        if(selectedPosition != -1) {
            return reasons.get(selectedPosition);
        }
        return null;
    }
}
