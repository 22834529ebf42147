/*
 * Turns batting groups into RecyclerView rows. Each group becomes a header showing its title. Each
 * BattingScore becomes a row with batsman, runs, balls, fours, sixes, strike rate and dismissal.
 * Header and child holders are built from separate layouts, and a child is bound by finding it by
 * its index within its group.
 */
package com.pelralix.services.livescore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelralix.R;
import com.pelralix.services.api.dto.BattingScore;
import com.thoughtbot.expandablerecyclerview.MultiTypeExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class BattingScoreListAdapter extends MultiTypeExpandableRecyclerViewAdapter<ScoreGroupViewHolder, BattingScoreViewHolder> {

    public BattingScoreListAdapter(List<? extends ExpandableGroup> groups) {
        super(groups);
    }

    @Override
    public ScoreGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.score_group_row_view, parent, false);
        return new ScoreGroupViewHolder(view);
    }

    @Override
    public BattingScoreViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.batting_score_row, parent, false);
        return new BattingScoreViewHolder(view);
    }

    @Override
    public void onBindChildViewHolder(BattingScoreViewHolder holder, int flatPosition, ExpandableGroup group, int childIndex) {
        // The cast assumes every group given to the constructor is a BattingExpandable; any other
        // group type fails here with a ClassCastException.
        BattingScore score = ((BattingExpandable) group).getItems().get(childIndex);
        holder.name.setText(score.getBatsman());
        holder.sixes.setText(score.getSixers());
        holder.fours.setText(score.getFours());
        holder.sr.setText(score.getSR());
        holder.balls.setText(score.getB());
        holder.dismissal.setText(score.getDismissal());
        holder.runs.setText(score.getR());
    }

    @Override
    public void onBindGroupViewHolder(ScoreGroupViewHolder holder, int flatPosition, ExpandableGroup group) {
        holder.groupTitle.setText(group.getTitle());
    }

    /**
     * The loop bound is read again on every pass, so rows added by an expansion raise
     * getItemCount() and are visited too; calling this on an empty adapter does nothing.
     */
    public void expandAll() {
        for (int i = 0; i < getItemCount(); i++) {
            if (!isGroupExpanded(i)) {
                toggleGroup(i);
            }
        }
    }

}
