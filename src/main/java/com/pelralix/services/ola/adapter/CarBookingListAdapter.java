/*
 * Lists Route objects by title and reports taps on them. Each bound row is tagged with its
 * position and uses the adapter as click handler. onClick passes that position to the listener set
 * through setOnItemClickListener, as both position and id, and does nothing if no listener is set.
 */
package com.pelralix.services.ola.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pelralix.R;
import com.pelralix.services.api.dto.Route;
import com.pelralix.services.ola.adapter.viewholder.RoutesListViewHolder;

import java.util.ArrayList;

public class CarBookingListAdapter extends RecyclerView.Adapter<RoutesListViewHolder> implements View.OnClickListener {

    private ArrayList<Route> routes;
    private final Context context;

    public CarBookingListAdapter(Context context, ArrayList<Route> routes) {
        this.context = context;
        this.routes = routes;
    }

    @Override
    public RoutesListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.routes_list_row_item, null);
        return new RoutesListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RoutesListViewHolder holder, int position) {
        holder.src.setText(routes.get(position).getTitle());
        // Recycled rows are tagged again on every bind, so onClick reads the current position.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        // A null route list is shown as an empty list.
        return routes != null ? routes.size() : 0;
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null)
            onItemClickListener.onItemClick(null, v, (Integer) v.getTag(), (Integer) v.getTag());
    }

    /**
     * Stays null until setOnItemClickListener is called, and taps made before that are dropped.
     */
    private AdapterView.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
