package com.calrelin.skinsvr.ui.util;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for more items each time the list is scrolled down to its last item.
 */
public class EndlessRecyclerListener extends RecyclerView.OnScrollListener {

    /**
     * Rows from the end that count as the end: the last item, and the footer row after it, which
     * has no height while hidden.
     */
    private static final int VISIBLE_THRESHOLD = 2;

    private final LinearLayoutManager layoutManager;
    private final OnLoadMoreListener loadMoreListener;

    public EndlessRecyclerListener(LinearLayoutManager layoutManager, OnLoadMoreListener loadMoreListener) {
        this.layoutManager = layoutManager;
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // dy > 0 ignores upward scrolls and layout passes, where dy is 0. This fires on every
        // downward scroll near the end, so the listener must ignore repeats while loading.
        // Example: 20 items with last visible position 18 gives 18 >= 18, so it fires.
        if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - VISIBLE_THRESHOLD) {
            loadMoreListener.onLoadMore();
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
