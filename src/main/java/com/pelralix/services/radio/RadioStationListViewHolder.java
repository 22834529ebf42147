/*
 * Holds a station row's icon, title and play/pause views, looked up once by id when the row is
 * created so that later binds can reuse them without searching again.
 */
package com.pelralix.services.radio;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralix.R;

public class RadioStationListViewHolder extends RecyclerView.ViewHolder{

    public ImageView fmImage;
    public TextView title;
    public ImageView currentPlayPause;

    public RadioStationListViewHolder(View v) {
        super(v);
        fmImage = (ImageView) v.findViewById(R.id.fmImage);
        title = (TextView) v.findViewById(R.id.title);
        currentPlayPause = (ImageView) v.findViewById(R.id.currentPlayPause);
    }
}
