/*
 * Supplies a RecyclerView with one icon-only row per radio station. The list comes from the caller
 * and is kept and changed in place, not copied. Each bind tags the row with its position, and the
 * adapter is every row's click listener, so a tap becomes an AdapterView-style callback carrying
 * that position. setCurrentRadioStation removes a station and rebinds every row, so later
 * positions, and getItem, refer to the shortened list.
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
import java.util.Iterator;

public class KeyboardRadioStationListAdapter extends RecyclerView.Adapter<KeyboardRadioStationListViewHolder> implements View.OnClickListener {

    private final Context context;
    /**
     * Held by reference and shrunk by setCurrentRadioStation, so the caller's list changes too.
     */
    private final ArrayList<RadioStation> radioStations;
    private AdapterView.OnItemClickListener onItemClickListener;
    private Picasso picasso;

    public KeyboardRadioStationListAdapter(Context context, ArrayList<RadioStation> radioStations)
    {
        this.radioStations = radioStations;
        this.context = context;
        // Fetched once here and reused for each bind.
        picasso = Picasso.with(context);
    }

    @Override
    public KeyboardRadioStationListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new KeyboardRadioStationListViewHolder(LayoutInflater.from(context).inflate(R.layout.keyboard_radio_stations_list_row, null));
    }

    @Override
    public void onBindViewHolder(KeyboardRadioStationListViewHolder holder, int position) {
        // The icon is looked up by drawable name at bind time; getIdentifier returns 0 when no
        // drawable has that name, and such a row is left without an icon.
        int icon = this.context.getResources().getIdentifier(radioStations.get(position).getIcon_name(), "drawable", this.context.getPackageName());
        (icon == 0 ? picasso.load((String) null) : picasso.load(icon)).into(holder.fmImage);
        // The row's tag lets the one shared onClick tell rows apart; each rebind rewrites it.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return radioStations.size();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener)
    {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View view) {
        // Taps made before a listener is set are dropped.
        if(onItemClickListener!=null)
        {
            // No AdapterView exists, so parent is null and id is always -1; only position carries
            // meaning.
            onItemClickListener.onItemClick(null, view, (Integer) view.getTag(), -1);
        }
    }

    public RadioStation getItem(int position) {
        return radioStations.get(position);
    }

    // Removes the given station (matched by name) from the list so it is not shown twice
    public void setCurrentRadioStation(RadioStation radioStation) {
        Iterator<RadioStation> iterator = radioStations.iterator();
        while (iterator.hasNext())
        {
            RadioStation listedStation = iterator.next();
            if(listedStation.getFm_name().equalsIgnoreCase(radioStation.getFm_name()))
            {
                radioStations.remove(listedStation);
                // Stopping right after removing through the list rather than the iterator keeps
                // the loop from advancing, which would throw ConcurrentModificationException; only
                // the first match goes.
                break;
            }
        }
        // After the removal, every row past the removed index moves up one, and rebinding updates
        // their position tags.
        notifyDataSetChanged();
    }
}
