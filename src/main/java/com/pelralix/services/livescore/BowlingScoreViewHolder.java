/*
 * Holds the nine text views of one bowling score row. Each is found by id once, when the holder is
 * built, so BowlingScoreListAdapter only sets text during binding.
 */
package com.pelralix.services.livescore;

import android.view.View;
import android.widget.TextView;

import com.pelralix.R;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;

public class BowlingScoreViewHolder extends ChildViewHolder {

    public TextView name;
    public TextView runs;
    public TextView overs;
    public TextView sixes;
    public TextView fours;
    public TextView  w;
    public TextView m;
    public TextView econ;
    public TextView zeros;



    /**
     * Every id here must exist in bowling_list_row_item, the layout the adapter inflates;
     * findViewById returns null for an id the layout lacks.
     */
    public BowlingScoreViewHolder(View itemView) {
        super(itemView);
        name = itemView.findViewById(R.id.name);
        runs = itemView.findViewById(R.id.runs);
        overs = itemView.findViewById(R.id.overs);
        sixes = itemView.findViewById(R.id.sixes);
        fours = itemView.findViewById(R.id.fours);
        w = itemView.findViewById(R.id.w);
        m = itemView.findViewById(R.id.m);
        econ = itemView.findViewById(R.id.econ);
        zeros = itemView.findViewById(R.id.zeros);
    }
}
