/*
 * Holds the seven text views of one batting score row. Each is found by id once, when the holder
 * is built, so BattingScoreListAdapter only has to set text when binding.
 */
package com.pelralix.services.livescore;

import android.view.View;
import android.widget.TextView;

import com.pelralix.R;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;

public class BattingScoreViewHolder extends ChildViewHolder {

    public TextView name;
    public TextView runs;
    public TextView balls;
    public TextView fours;
    public TextView sixes;
    public TextView sr;
    public TextView dismissal;

    public BattingScoreViewHolder(View itemView) {
        super(itemView);
        name = itemView.findViewById(R.id.name);
        // The runs field is looked up under the id run, while the other fields use ids matching
        // their own names.
        runs = itemView.findViewById(R.id.run);
        balls = itemView.findViewById(R.id.balls);
        fours = itemView.findViewById(R.id.fours);
        sixes = itemView.findViewById(R.id.sixes);
        sr = itemView.findViewById(R.id.sr);
        dismissal = itemView.findViewById(R.id.dismissal);
    }
}
