/*
 * Holds the views of one news row, each looked up by id once when the holder is made, so binding a
 * row can set its title, description, image and send view without searching the layout again.
 */
package com.pelralix.services.news;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralix.R;

public class NewsListViewHolder extends RecyclerView.ViewHolder {

    public TextView title;
    public TextView description;
    public ImageView image;
    public View send;

    public NewsListViewHolder(View view) {
        super(view);
        title = (TextView) view.findViewById(R.id.title);
        description = (TextView) view.findViewById(R.id.description);
        image = (ImageView) view.findViewById(R.id.image);
        send = view.findViewById(R.id.send);
    }
}
