/*
 * Adds spacing between cells of a grid with a fixed column count. Inner column edges get the
 * offset on both sides, every row but the first gets a top offset, and every row but the last gets
 * a bottom offset.
 */
package com.pelralix.services.gif;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class GifItemDecoration extends RecyclerView.ItemDecoration {

    private final int offSet;
    private final int columns;

    public GifItemDecoration(int offSet, int columns) {
        this.offSet = offSet;
        this.columns = columns;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        final int childPosition = parent.getChildLayoutPosition(view);
        final int count = state.getItemCount();

        // Columns 3, offset 8: position 4 has column 1, so right is 8 here and left is 8 below.
        if(childPosition%columns < (columns - 1)) {
            outRect.right = offSet;
        }

        if(childPosition%columns > 0) {
            outRect.left = offSet;
        }

        // This bottom value is always overwritten by the last block, which alone decides the
        // bottom offset.
        if(childPosition < (columns - 0)) {
            outRect.bottom = 0;
        } else {
            outRect.top = offSet;
        }

        // Columns 3, count 7: positions 0 to 3 get bottom 8, while positions 4 to 6, in or beside
        // the last row, get 0.
        if(childPosition < count && childPosition < (count - columns)) {
            outRect.bottom = offSet;
        } else {
            outRect.bottom = 0;
        }
    }
}
