/*
 * Shows radio stations in a RecyclerView, one row per station with an icon, a name and a
 * play/pause button. Binding tags each button with its row position, and the adapter, as the
 * button's click listener, passes that position on to an optional item-click listener.
 * setCurrentRadioStation rebuilds the list so that every station except the current one is shown.
 */
package com.pelralix.services.radio;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pelralix.R;
import com.pelralix.services.api.dto.RadioStation;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Adapter for list of radio stations
 */
public class RadioStationListAdapter extends RecyclerView.Adapter<RadioStationListViewHolder> implements View.OnClickListener{

    /**
     * This is the caller's own list, so the clearing and refilling in setCurrentRadioStation also
     * change the caller's list.
     */
    private final ArrayList<RadioStation> radioStations;
    private AdapterView.OnItemClickListener onItemClickListener;
    private final Context context;

    private Picasso picasso;

    public RadioStationListAdapter(Context context, ArrayList<RadioStation> radioStations){
            this.radioStations = radioStations;
        this.context = context;
        picasso = Picasso.with(context);
    }

    @Override
    public RadioStationListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.radio_stations_list_row, parent, false);
        return new RadioStationListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RadioStationListViewHolder holder, int position) {
        // The icon is looked up by drawable name in this package; a name that matches none
        // (identifier 0) leaves the row without an icon.
        int icon = context.getResources().getIdentifier(radioStations.get(position).getIcon_name(), "drawable", context.getPackageName());
        (icon == 0 ? picasso.load((String) null) : picasso.load(icon)).into(holder.fmImage);
        holder.title.setText(radioStations.get(position).getFm_name());
        // The tag lets onClick find which row was tapped, since one listener serves all rows.
        holder.currentPlayPause.setTag(position);
        holder.currentPlayPause.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return radioStations.size();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps are ignored; the listener gets no parent view and an id of
        // -1.
        if(this.onItemClickListener != null)
            this.onItemClickListener.onItemClick(null, v, (Integer)v.getTag(), -1);
    }

    public RadioStation getItem(int position){
        return radioStations.get(position);
    }

    public void setCurrentRadioStation(RadioStation current){
        radioStations.clear();
        for (RadioStation radioStation:RadioStation.getRadioStations()) {
            // Names are compared ignoring case, so "Radio One" and "radio one" are both dropped,
            // as is every other station with that name.
            if(!radioStation.getFm_name().equalsIgnoreCase(current.getFm_name())){
                radioStations.add(radioStation);
            }
        }
        notifyDataSetChanged();
    }
}
