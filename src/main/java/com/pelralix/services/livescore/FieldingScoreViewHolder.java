/*
 * Holds the six text views of one fielding score row. Each is found by id once, at construction,
 * so FieldingScoreListAdapter only sets their text when binding.
 */
package com.pelralix.services.livescore;

import android.view.View;
import android.widget.TextView;

import com.pelralix.R;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;

public class FieldingScoreViewHolder extends ChildViewHolder {

    public TextView name;
    public TextView runout;
    public TextView stumped;
    public TextView bowled;
    public TextView lbw;
    public TextView catched;

    public FieldingScoreViewHolder(View itemView) {
        super(itemView);
        name = itemView.findViewById(R.id.name);
        runout = itemView.findViewById(R.id.runout);
        stumped = itemView.findViewById(R.id.stumped);
        bowled = itemView.findViewById(R.id.bowled);
        lbw = itemView.findViewById(R.id.lbw);
        catched = itemView.findViewById(R.id.catched);
    }
}
