package com.android.inputmethod.keyboard.adapter;

import android.view.View;

/**
 * Callback for clicks on a dialogue item in the list.
 */
public interface OnDialogueClickListener {

    /**
     * Called when a dialogue item view is clicked.
     *
     * @param view     the clicked view
     * @param position the adapter position of the clicked item
     */
    void onDialogueClickListener(View view, int position);

}
