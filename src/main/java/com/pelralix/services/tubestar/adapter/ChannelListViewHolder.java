/*
 * Holds one channel row's view and looks up its image view once, by ID, so binding doesn't search
 * the layout again.
 */
package com.pelralix.services.tubestar.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.pelralix.R;

public class ChannelListViewHolder extends RecyclerView.ViewHolder {

    public ImageView channelImage;

    public ChannelListViewHolder(View itemView) {
        super(itemView);

        channelImage = (ImageView) itemView.findViewById(R.id.image);
    }
}
