/*
 * Shows a list of Route rows with a title, source address and destination address. Titles starting
 * with "Return " have that prefix coloured. The row, its delete icon and its edit icon all use
 * this adapter as their click listener. onClick reads the position tag set at bind time and
 * forwards it to the item-click listener with a null parent and id -1, and that listener tells the
 * clicks apart by view id. The route list is held by reference, so changes the activity makes to
 * it appear after a notify call.
 */
package com.pelralix.services.livetraffic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelralix.R;
import com.pelralix.services.api.dto.Route;

import java.util.ArrayList;

public class PlacesAdapter extends RecyclerView.Adapter<PlacesListViewHolder> implements View.OnClickListener {
    private Context context;
    private ArrayList<Route> routes;
    private AdapterView.OnItemClickListener onItemClickListener;

    public PlacesAdapter(Context context, ArrayList<Route> routes) {
        this.context = context;
        this.routes = routes;
    }

    @Override
    public PlacesListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View placeListItemView = LayoutInflater.from(context).inflate(R.layout.place_list_item_row, null);
        return new PlacesListViewHolder(placeListItemView);
    }

    @Override
    public void onBindViewHolder(PlacesListViewHolder holder, int position) {
        doColorSpanForFirstString("Return ", routes.get(position).getTitle(), holder.placeTitle);
        holder.srcAddress.setText(routes.get(position).getSource().getAddress());
        holder.desAddress.setText(routes.get(position).getDestination().getAddress());
        // The position tag is the only way onClick learns which route was tapped; a tag is correct
        // only while its row has been bound since the last list change.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        holder.deleteIcon.setTag(position);
        holder.deleteIcon.setOnClickListener(this);
        holder.edit.setTag(position);
        holder.edit.setOnClickListener(this);
    }

    /**
     * Only titles beginning with "Return " are spanned. For "Return Home", the prefix is "Return "
     * of length 7, the rest is "Home", and characters 0 to 7 of "Return Home" get the colour.
     */
    private void doColorSpanForFirstString(String firstString, String wholeString, TextView textView) {
        if (wholeString.startsWith("Return ")) {
            String prefix = firstString != null ? firstString : "";
            String secondString = wholeString.replace(firstString, "");
            String finalString = prefix + secondString;
            Spannable firstSpannable = new SpannableString(finalString);
            firstSpannable.setSpan(new ForegroundColorSpan(context.getResources()
                            .getColor(R.color.candidate_recommended)), 0,
                    prefix.length(), 0);
            textView.setText(firstSpannable);
        } else {
            textView.setText(wholeString);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty instead of failing.
        return routes != null ? routes.size() : 0;
    }

    /**
     * Replaces the list reference and redraws every row, which also refreshes every position tag.
     */
    public void setRoutes(ArrayList<Route> routes) {
        this.routes = routes;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            // The cast relies on every clickable view having an Integer tag from onBindViewHolder.
            onItemClickListener.onItemClick(null, v, (int) v.getTag(), -1);
        }
    }
}
