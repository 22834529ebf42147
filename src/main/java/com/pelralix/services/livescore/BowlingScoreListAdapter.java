/*
 * Maps bowling groups onto RecyclerView rows. Each group shows a title header from
 * score_group_row_view, and each BowlingScore fills a child row from bowling_list_row_item. The
 * child row shows the bowler plus the six, four, R, W, O, M, Econ and Zeros values. Children are
 * found by their index inside their group.
 */
package com.pelralix.services.livescore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelralix.R;
import com.pelralix.services.api.dto.BowlingScore;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class BowlingScoreListAdapter extends ExpandableRecyclerViewAdapter<ScoreGroupViewHolder, BowlingScoreViewHolder> {

    public BowlingScoreListAdapter(List<? extends ExpandableGroup> groups) {
        super(groups);
    }

    @Override
    public ScoreGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.score_group_row_view, parent, false);
        return new ScoreGroupViewHolder(view);
    }

    @Override
    public BowlingScoreViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bowling_list_row_item, parent, false);
        return new BowlingScoreViewHolder(view);
    }

    @Override
    public void onBindChildViewHolder(BowlingScoreViewHolder holder, int flatPosition, ExpandableGroup group, int childIndex) {
        // The cast requires every group to be a BowlingExpandable; a group of another type would
        // throw a ClassCastException during binding.
        BowlingScore score = ((BowlingExpandable) group).getItems().get(childIndex);
        holder.name.setText(score.getBowler());
        holder.sixes.setText(score.getSix());
        holder.fours.setText(score.getFour());
        holder.runs.setText(score.getR());
        holder.w.setText(score.getW());
        holder.overs.setText(score.getO());
        holder.m.setText(score.getM());
        holder.econ.setText(score.getEcon());
        holder.zeros.setText(score.getZeros());
    }

    @Override
    public void onBindGroupViewHolder(ScoreGroupViewHolder holder, int flatPosition, ExpandableGroup group) {
        holder.groupTitle.setText(group.getTitle());
    }

    /**
     * getItemCount() is checked again on each pass, so as expansions add child rows the loop's
     * range grows to cover them; an adapter with no groups skips the loop.
     */
    public void expandAll() {
        for (int i = 0; i < getItemCount(); i++) {
            if (!isGroupExpanded(i)) {
                toggleGroup(i);
            }
        }
    }

}
