/*
 * Shows a grid or list of games as images, reusing ChannelListViewHolder and its channelImage
 * view. Each game's res string names a drawable that Picasso loads into the row. Rows carry their
 * position as a tag and use the adapter as click listener; onClick passes the position to the
 * OnItemClickListener, which can fetch the matching Game through getGame.
 */
package com.pelralix.services.games;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pelralix.R;
import com.pelralix.services.api.dto.Game;
import com.pelralix.services.tubestar.adapter.ChannelListViewHolder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GameListAdapter extends RecyclerView.Adapter<ChannelListViewHolder> implements View.OnClickListener {
    private ArrayList<Game> games;
    private Context context;
    private AdapterView.OnItemClickListener onItemClickListener;
    private Picasso picasso;

    public GameListAdapter(ArrayList<Game> games, Context context) {
        this.games = games;
        this.context = context;
        this.picasso = Picasso.with(context);
    }

    @Override
    public ChannelListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row gets default layout params rather than the
        // RecyclerView's.
        return new ChannelListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.game_row_item, null));
    }

    @Override
    public void onBindViewHolder(ChannelListViewHolder holder, int position) {
        // Looks up a drawable by the name in Game.res; getIdentifier returns 0 when no drawable
        // has that name, and such a row is left without an image.
        int res = context.getResources().getIdentifier(games.get(position).res, "drawable", context.getPackageName());
        (res == 0 ? picasso.load((String) null) : picasso.load(res)).into(holder.channelImage);
        // The position tag is what onClick reports; it is reset on each bind, so recycled rows
        // report their current position.
        holder.itemView.setTag(position);

        // The adapter itself handles clicks, so onClick receives the row view holding the tag.
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return games.size();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            // The parent AdapterView is null and the id is -1; listeners should rely only on the
            // position.
            onItemClickListener.onItemClick(null, v, (Integer)v.getTag(), -1);
        }
    }

    /**
     * Maps a reported click position back to its Game.
     */
    public Game getGame(int position) {
        return games.get(position);
    }
}
