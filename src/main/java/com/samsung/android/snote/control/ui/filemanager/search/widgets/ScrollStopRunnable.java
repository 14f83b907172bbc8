/*
 * Detects the end of scrolling by polling. If the scroll position equals lastScrollY, the
 * listener, when set, gets onScrollStopped. Otherwise the position is stored and the same runnable
 * reposts itself 100 ms later.
 */
package com.samsung.android.snote.control.ui.filemanager.search.widgets;

final class ScrollStopRunnable implements Runnable {
    final SearchScrollView scrollView;

    ScrollStopRunnable(SearchScrollView searchScrollView) {
        this.scrollView = searchScrollView;
    }

    public final void run() {
        int scrollY = this.scrollView.getScrollY();
        // For example, 300 followed by 300 reports a stop, while 300 followed by 340 schedules
        // another check.
        if (this.scrollView.lastScrollY - scrollY == 0) {
            if (this.scrollView.scrollViewListener != null) {
                this.scrollView.scrollViewListener.onScrollStopped();
            }
            return;
        }
        // Still scrolling: remember the position and check again later
        this.scrollView.lastScrollY = this.scrollView.getScrollY();
        this.scrollView.postDelayed(this.scrollView.scrollStopRunnable, 100L);
    }
}
