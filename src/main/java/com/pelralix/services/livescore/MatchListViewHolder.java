/*
 * Holds the views of one match card, each looked up by id once when the holder is created.
 * MatchListAdapter can then set text, visibility and click handlers without searching the view
 * tree on every bind.
 */
package com.pelralix.services.livescore;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralix.R;

public class MatchListViewHolder extends RecyclerView.ViewHolder {
    public TextView type;
    public TextView matchDetails;
    public TextView team;
    public TextView matchStatus;
    public Button scoreboard;
    public ImageView share;
    public TextView score;

    public MatchListViewHolder(View itemView) {
        super(itemView);
        type = itemView.findViewById(R.id.type);
        matchDetails = itemView.findViewById(R.id.match_details);
        team = itemView.findViewById(R.id.team);
        matchStatus = itemView.findViewById(R.id.match_status);
        scoreboard = itemView.findViewById(R.id.scoreboard);
        // The share icon is found under the id share_score, not share.
        share = itemView.findViewById(R.id.share_score);
        score = itemView.findViewById(R.id.score);
    }
}
