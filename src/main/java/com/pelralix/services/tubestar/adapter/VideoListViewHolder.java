/*
 * Holds one video row's view and looks up its thumbnail image and title text views once, by ID,
 * for the adapter to fill on each bind.
 */
package com.pelralix.services.tubestar.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralix.R;

public class VideoListViewHolder extends RecyclerView.ViewHolder {

    public ImageView thumbnail;
    public TextView videoTitle;

    public VideoListViewHolder(View itemView) {
        super(itemView);

        thumbnail = (ImageView) itemView.findViewById(R.id.image);
        videoTitle = (TextView) itemView.findViewById(R.id.title);
    }
}
