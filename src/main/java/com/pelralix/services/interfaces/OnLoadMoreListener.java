/*
 * Callback interface for a single request to load more items.
 */
package com.pelralix.services.interfaces;

public interface OnLoadMoreListener {
    public void onLoadMore();
}
