/*
 * Builds fielding rows for a RecyclerView. Each group becomes a header showing its title. Each
 * FieldingScore becomes a row with a name and bowled, catch, lbw, runout and stumped counts.
 * Header rows come from score_group_row_view and child rows from fielding_score_row, and a child
 * is found by its index within its group.
 */
package com.pelralix.services.livescore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelralix.R;
import com.pelralix.services.api.dto.FieldingScore;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class FieldingScoreListAdapter extends ExpandableRecyclerViewAdapter<ScoreGroupViewHolder, FieldingScoreViewHolder> {

    public FieldingScoreListAdapter(List<? extends ExpandableGroup> groups) {
        super(groups);
    }

    @Override
    public ScoreGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.score_group_row_view, parent, false);
        return new ScoreGroupViewHolder(view);
    }

    @Override
    public FieldingScoreViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fielding_score_row, parent, false);
        return new FieldingScoreViewHolder(view);
    }

    @Override
    public void onBindChildViewHolder(FieldingScoreViewHolder holder, int flatPosition, ExpandableGroup group, int childIndex) {
        // Only FieldingExpandable groups are expected; any other group type throws a
        // ClassCastException at this cast.
        FieldingScore score = ((FieldingExpandable) group).getItems().get(childIndex);
        holder.name.setText(score.getName());
        // Appending an empty string turns each count into a String, which selects the CharSequence
        // form of setText whatever type the getter returns.
        holder.bowled.setText(score.getBowled() + "");
        holder.catched.setText(score.getCatchCount() + "");
        holder.lbw.setText(score.getLbw() + "");
        holder.runout.setText(score.getRunout() + "");
        holder.stumped.setText(score.getStumped() + "");
    }

    @Override
    public void onBindGroupViewHolder(ScoreGroupViewHolder holder, int flatPosition, ExpandableGroup group) {
        holder.groupTitle.setText(group.getTitle());
    }

    /**
     * getItemCount() is re-read on each iteration, so rows added by expanding a group extend the
     * loop; with no groups it does nothing.
     */
    public void expandAll() {
        for (int i = 0; i < getItemCount(); i++) {
            if (!isGroupExpanded(i)) {
                toggleGroup(i);
            }
        }
    }

}
