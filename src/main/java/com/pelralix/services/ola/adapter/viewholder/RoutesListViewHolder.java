/*
 * Caches the single text view that shows a route's title in one route row.
 */
package com.pelralix.services.ola.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelralix.R;

public class RoutesListViewHolder extends RecyclerView.ViewHolder {

    public TextView src;

    public RoutesListViewHolder(View itemView) {
        super(itemView);
        src = (TextView) itemView.findViewById(R.id.src);
    }
}
