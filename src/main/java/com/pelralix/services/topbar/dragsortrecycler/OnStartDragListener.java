/*
 * Callback through which a view holder asks to start a drag.
 */
package com.pelralix.services.topbar.dragsortrecycler;

import android.support.v7.widget.RecyclerView;

public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
