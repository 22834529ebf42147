package com.pelralix.services.topbar.dragsortrecycler;

/**
 * Interface for classes which will handle drag and swipe rearranging of
 * items in a recycler view
 */
public interface ItemTouchHelperAdapter {

    /**
     * Reports that the item at fromPosition should now sit at toPosition.
     */
    void onItemMove(int fromPosition, int toPosition);

    /**
     * Reports that the item at position was swiped away.
     */
    void onItemDismiss(int position);
}
