/*
 * Caches the name, price, wait-time and image views of one product row, found by id once when the
 * holder is created so each bind only fills them in.
 */
package com.pelralix.services.ola.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralix.R;

public class OlaProductListViewHolder extends RecyclerView.ViewHolder {

    public TextView name;
    public TextView price;
    public TextView mins;
    public ImageView imageView;

    public OlaProductListViewHolder(View itemView) {
        super(itemView);
        name = (TextView) itemView.findViewById(R.id.cabName);
        price = (TextView) itemView.findViewById(R.id.price);
        mins = (TextView) itemView.findViewById(R.id.mins);
        imageView = (ImageView) itemView.findViewById(R.id.cabImage);
    }
}
