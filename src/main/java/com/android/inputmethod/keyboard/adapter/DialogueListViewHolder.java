/*
 * Finds a row's image view and progress bar once by id and holds them, so each bind reuses them
 * instead of searching the row again.
 */
package com.android.inputmethod.keyboard.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.pelralix.R;

public class DialogueListViewHolder extends RecyclerView.ViewHolder {
    public ImageView dialogueImageView;
    public ProgressBar progressbar;

    public DialogueListViewHolder(View itemView) {
        super(itemView);

        dialogueImageView = (ImageView) itemView.findViewById(R.id.img_dialogue);
        progressbar = (ProgressBar) itemView.findViewById(R.id.progress);
    }
}
