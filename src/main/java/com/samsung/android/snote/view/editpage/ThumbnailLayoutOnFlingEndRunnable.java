/*
 * Runnable that asks the thumbnail scroll view for a new layout pass when run, named for use after
 * a fling ends.
 */
package com.samsung.android.snote.view.editpage;

@SuppressWarnings("restriction")
final class ThumbnailLayoutOnFlingEndRunnable implements Runnable {

    final ThumbnailHorizontalScrollView scrollView;

    ThumbnailLayoutOnFlingEndRunnable(final ThumbnailHorizontalScrollView view) {
        scrollView = view;
    }

    @Override
    @SuppressWarnings("synthetic-access")
    public final void run() {
        scrollView.requestLayout();
    }

}
