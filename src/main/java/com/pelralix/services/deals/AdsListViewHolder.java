/*
 * Wraps the row view of AdsListAdapter, which fills it by adding an AdView.
 */
package com.pelralix.services.deals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class AdsListViewHolder extends RecyclerView.ViewHolder {
    public AdsListViewHolder(View itemView) {
        super(itemView);
    }
}
