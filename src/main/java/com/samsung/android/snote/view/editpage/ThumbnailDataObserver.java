/*
 * Reacts to thumbnail data changes by marking the scroll view's data as changed and requesting a
 * redraw and a new layout pass. On invalidation it resets the layout instead.
 */
package com.samsung.android.snote.view.editpage;

import android.database.DataSetObserver;

@SuppressWarnings("restriction")
final class ThumbnailDataObserver extends DataSetObserver {

    final ThumbnailHorizontalScrollView scrollView;

    ThumbnailDataObserver(final ThumbnailHorizontalScrollView view) {
        scrollView = view;
    }


    @Override
    @SuppressWarnings("synthetic-access")
    public final void onChanged() {
        // The flag is written while holding the scroll view's own monitor.
        synchronized (scrollView) {
            scrollView.dataChanged = true;
        }
        scrollView.setEmptyView(scrollView.getEmptyView());
        scrollView.invalidate();
        scrollView.requestLayout();

        super.onChanged();
    }


    @Override
    public final void onInvalidated() {
        // The layout is reset before the invalidate and requestLayout calls, so the next pass
        // starts from the reset state.
        scrollView.resetLayout();
        scrollView.invalidate();
        scrollView.requestLayout();

        super.onInvalidated();
    }

}
