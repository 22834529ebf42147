/*
 * Holds the picture and name views of one player_list_row. They are looked up once when the row is
 * created, so PlayerListAdapter fills them on each bind without searching again.
 */
package com.pelralix.services.livescore;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralix.R;

public class PlayerListViewHolder extends RecyclerView.ViewHolder {

    public ImageView playerImage;
    public TextView playerName;

    public PlayerListViewHolder(View itemView) {
        super(itemView);
        playerImage = (ImageView) itemView.findViewById(R.id.playerImage);
        playerName = (TextView) itemView.findViewById(R.id.playerName);
    }

}
