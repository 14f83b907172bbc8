/*
 * Clears the list's pressed state as soon as scrolling begins; per-frame scroll callbacks do
 * nothing.
 */
package com.samsung.android.snote.control.ui.sync.snotedownload;

import android.widget.AbsListView;

import com.samsung.android.snote.effect.ListScrollListener;

/** While the list scrolls, a pressed row stops showing as pressed. */
final class ListEffectListener implements ListScrollListener {
    final ImportSCloudListActivity activity;

    ListEffectListener(ImportSCloudListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any state but idle, whether touch scrolling or a fling, counts as scrolling.
        if (scrollState != SCROLL_STATE_IDLE) {
            view.setPressed(false);
        }
    }

    /**
     * The interface requires this method; nothing is needed per frame.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
