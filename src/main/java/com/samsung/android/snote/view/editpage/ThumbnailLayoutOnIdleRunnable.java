/*
 * Runnable that requests a fresh layout of the thumbnail scroll view when run, named for use once
 * scrolling goes idle.
 */
package com.samsung.android.snote.view.editpage;

@SuppressWarnings("restriction")
final class ThumbnailLayoutOnIdleRunnable implements Runnable {

    final ThumbnailHorizontalScrollView scrollView;

    ThumbnailLayoutOnIdleRunnable(final ThumbnailHorizontalScrollView view) {
        scrollView = view;
    }

    @Override
    @SuppressWarnings("synthetic-access")
    public final void run() {
        scrollView.requestLayout();
    }

}
