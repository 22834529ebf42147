/*
 * Binds a list of Channel items to RecyclerView rows. Each row shows a drawable found by the
 * channel's resource name. The adapter is also the rows' click listener: each bound row carries
 * its position as a tag, and a click passes that position to the registered AdapterView item
 * listener, if one is set.
 */
package com.pelralix.services.tubestar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pelralix.R;
import com.pelralix.services.api.dto.tubestar.Channel;

import java.util.ArrayList;

public class ChannelListAdapter extends RecyclerView.Adapter<ChannelListViewHolder> implements View.OnClickListener {

    private ArrayList<Channel> channels;
    private Context context;
    private AdapterView.OnItemClickListener onItemClickListener;

    public ChannelListAdapter(ArrayList<Channel> channels, Context context) {
        this.channels = channels;
        this.context = context;
    }

    @Override
    public ChannelListViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        return new ChannelListViewHolder(
                LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.channel_row_item, null));
    }

    @Override
    public void onBindViewHolder(final ChannelListViewHolder holder, final int position) {

        // getIdentifier finds the drawable by name at run time and returns 0 if no drawable
        // matches.
        holder.channelImage.setImageResource(
                context.getResources().getIdentifier(channels.get(position).getResName(), "drawable",
                        context.getPackageName()));
        // The position is stored as a boxed Integer, and onClick casts it straight back, so the
        // tag must stay an int.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            // The parent AdapterView is null and the row ID is -1, so listeners can rely only on
            // the position.
            onItemClickListener.onItemClick(null, v, (int) v.getTag(), -1);
        }
    }
}
