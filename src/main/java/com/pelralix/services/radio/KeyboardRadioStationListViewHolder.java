/*
 * Holds one keyboard station row and finds its fmImage view once, so each bind only swaps the
 * picture.
 */
package com.pelralix.services.radio;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelralix.R;

public class KeyboardRadioStationListViewHolder extends RecyclerView.ViewHolder {

    public AppCompatImageView fmImage;

    public KeyboardRadioStationListViewHolder(View view) {
        super(view);
        fmImage = (AppCompatImageView) view.findViewById(R.id.fmImage);
    }
}
