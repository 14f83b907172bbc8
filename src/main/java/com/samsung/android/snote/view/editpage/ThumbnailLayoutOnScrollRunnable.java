/*
 * Runnable that asks the thumbnail scroll view for another layout pass when run, named for use
 * during scrolling.
 */
package com.samsung.android.snote.view.editpage;

@SuppressWarnings("restriction")
final class ThumbnailLayoutOnScrollRunnable implements Runnable {

    final ThumbnailHorizontalScrollView scrollView;

    ThumbnailLayoutOnScrollRunnable(final ThumbnailHorizontalScrollView view) {
        scrollView = view;
    }

    @Override
    @SuppressWarnings("synthetic-access")
    public final void run() {
        scrollView.requestLayout();
    }

}
