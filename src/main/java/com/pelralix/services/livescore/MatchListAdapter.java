/*
 * Lists matches as cards showing the two teams, the match type and the score, with a scoreboard
 * button and a share icon. Both controls carry their row position as a tag. Their clicks go
 * through this adapter to a single AdapterView.OnItemClickListener, which has to tell the two
 * apart by the clicked view. Every row uses the same layout params, sized to the screen width.
 */
package com.pelralix.services.livescore;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.pelralix.R;
import com.pelralix.services.api.dto.Match;
import com.pelralix.services.api.dto.MatchDetails;
import com.pelralix.services.api.dto.MatchScore;

import java.util.ArrayList;

public class MatchListAdapter extends RecyclerView.Adapter<MatchListViewHolder> implements View.OnClickListener {

    private ArrayList<MatchDetails> matches;
    private Context context;
    private LinearLayout.LayoutParams layoutParams;
    private AdapterView.OnItemClickListener onItemClickListener;

    public MatchListAdapter(ArrayList<MatchDetails> matches, Context context) {
        this.matches = matches;
        this.context = context;
        // Resources.getSystem gives the full display width in pixels, and this single params
        // object, with 8-pixel margins, is shared by every row.
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(8, 8, 8, 8);
        layoutParams.width = width;
    }

    @Override
    public MatchListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root drops the layout's own root params, so onBindViewHolder sets
        // them explicitly.
        View view = LayoutInflater.from(context).inflate(R.layout.match_list_row_item, null);
        return new MatchListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MatchListViewHolder holder, int position) {

        Match match = matches.get(position).getMatch();
        MatchScore matchScore = matches.get(position).getMatchScore();
        holder.team.setText(match.getTeam1() + " vs " + match.getTeam2());

        holder.scoreboard.setTag(position);
        holder.scoreboard.setOnClickListener(this);
        holder.share.setTag(position);
        holder.share.setOnClickListener(this);
        holder.type.setText(match.getType());
        // Without score text, the row shows a fixed message and hides share, so only rows with a
        // score can be shared; score text is parsed as HTML.
        if (!TextUtils.isEmpty(matchScore.getScore())) {
            holder.score.setText(Html.fromHtml(matchScore.getScore()));
            holder.share.setVisibility(View.VISIBLE);
        }else{
            holder.score.setText("Score is not available.");
            holder.share.setVisibility(View.GONE);
        }

        holder.itemView.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        return matches != null ? matches.size() : 0;
    }

    @Override
    public void onClick(View view) {
        if (onItemClickListener != null) {
            // The parent is null and the id is -1; the position comes from the tag set at the last
            // bind.
            onItemClickListener.onItemClick(null, view, (Integer) view.getTag(), -1);

        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
