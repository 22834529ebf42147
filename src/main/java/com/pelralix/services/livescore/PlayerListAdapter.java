/*
 * Binds a list of squad players to rows that show a name and a picture. A tap on a row becomes an
 * AdapterView.OnItemClickListener call carrying that row's position. The adapter itself is the
 * click listener for every row, and it finds the tapped row from the position stored as the row's
 * tag at bind time.
 */
package com.pelralix.services.livescore;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pelralix.R;
import com.pelralix.services.api.Configuration;
import com.pelralix.services.api.dto.SquadPlayer;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PlayerListAdapter extends RecyclerView.Adapter<PlayerListViewHolder> implements View.OnClickListener{

    private Context context;
    private AdapterView.OnItemClickListener onItemClickListener;
    private Picasso picasso;

    private ArrayList<SquadPlayer> players;

    public PlayerListAdapter(Context context, ArrayList<SquadPlayer> players) {
        this.context = context;
        this.players = players;
        picasso = Picasso.with(context);
    }


    @Override
    public PlayerListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PlayerListViewHolder(LayoutInflater.from(context).inflate(R.layout.player_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(PlayerListViewHolder playerListViewHolder, int position) {
        playerListViewHolder.playerName.setText(players.get(position).getName());
        // The picture URL is built from the pid as base URL value + "playerpic/" + pid + ".jpg",
        // so a pid of 42 gives <base>playerpic/42.jpg.
        picasso.load(Configuration.BASE_PROD_URL.getValue() + "playerpic/" + players.get(position).getPid() + ".jpg").into(playerListViewHolder.playerImage);
        // The tag holds the position from this bind; onClick casts it back to Integer.
        playerListViewHolder.itemView.setTag(position);
        playerListViewHolder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        return players != null ? players.size() : 0;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public void onClick(View v) {
            // Clicks made before setOnItemClickListener is called are ignored. The parent is
            // passed as null and the id as -1, so listeners can rely only on the view and the
            // position.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(null, v, (Integer) v.getTag(), -1);
            }
    }
}
