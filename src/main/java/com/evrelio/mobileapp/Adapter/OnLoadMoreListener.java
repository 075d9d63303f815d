/*
 * Declares a single no-argument callback, onLoadMore, through which an implementer is told to load
 * more items.
 */
package com.evrelio.mobileapp.Adapter;

public interface OnLoadMoreListener {
    void onLoadMore();
}
