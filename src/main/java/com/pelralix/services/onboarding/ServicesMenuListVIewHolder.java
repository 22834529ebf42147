/*
 * Holds the icon view of one service item and the listener given at creation. Its onClick reports
 * getAdapterPosition() as the position, with a null parent and id -1, and does nothing without a
 * listener.
 */
package com.pelralix.services.onboarding;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import com.pelralix.R;

public class ServicesMenuListVIewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public AppCompatImageView imageView;
    private final AdapterView.OnItemClickListener onItemClickListener;

    public ServicesMenuListVIewHolder(View itemView, AdapterView.OnItemClickListener onItemClickListener) {
        super(itemView);
        this.onItemClickListener = onItemClickListener;
        // Each item layout must contain an AppCompatImageView with id top_menu_image.
        imageView = (AppCompatImageView)itemView.findViewById(R.id.top_menu_image);
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(null, v, getAdapterPosition(), -1);
        }
    }
}
