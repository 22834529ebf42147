/*
 * Header row for an expandable list, built on the expandablerecyclerview library's
 * GroupViewHolder. It shows a title and an arrow, and swaps the arrow to score_arrow_up when the
 * group expands and to score_down_down when it collapses.
 */
package com.pelralix.services.livescore;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralix.R;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

public class ScoreGroupViewHolder extends GroupViewHolder {
    public TextView groupTitle;
    public ImageView imageView;

    public ScoreGroupViewHolder(View itemView) {
        super(itemView);
        groupTitle = (TextView) itemView.findViewById(R.id.group_title);
        imageView = (ImageView) itemView.findViewById(R.id.imageView);
    }

    @Override
    public void expand() {
        imageView.setImageResource(R.drawable.score_arrow_up);
    }

    @Override
    public void collapse() {
        imageView.setImageResource(R.drawable.score_down_down);
    }

}
