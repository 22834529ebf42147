/*
 * Holds the reason text and row layout of one cancel-reason row, found once at construction so
 * each bind only sets text and background.
 */
package com.pelralix.services.ola.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelralix.R;

public class CancelReasonListViewHolder extends RecyclerView.ViewHolder {

    public TextView reason;
    public LinearLayout row;

    public CancelReasonListViewHolder(View itemView) {
        super(itemView);
        reason = (TextView) itemView.findViewById(R.id.reason);
        row = (LinearLayout) itemView.findViewById(R.id.row);
    }
}
