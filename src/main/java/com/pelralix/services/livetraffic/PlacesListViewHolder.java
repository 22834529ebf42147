/*
 * Caches the five views of one route row, found once by id. The activity's click switch compares a
 * tapped view's id against R.id.delete and R.id.edit, so those ids decide which action a tap
 * starts.
 */
package com.pelralix.services.livetraffic;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralix.R;

public class PlacesListViewHolder extends RecyclerView.ViewHolder {
    public TextView srcAddress;
    public TextView desAddress;
    public TextView placeTitle;
    public ImageView deleteIcon;
    public ImageView edit;

    public PlacesListViewHolder(View itemView) {
        super(itemView);
        srcAddress = (TextView) itemView.findViewById(R.id.source);
        desAddress = (TextView) itemView.findViewById(R.id.destination);
        placeTitle = (TextView) itemView.findViewById(R.id.place_title);
        deleteIcon = (ImageView) itemView.findViewById(R.id.delete);
        edit = (ImageView) itemView.findViewById(R.id.edit);
    }
}
