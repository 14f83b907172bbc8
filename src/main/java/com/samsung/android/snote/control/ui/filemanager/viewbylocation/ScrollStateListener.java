/*
 * Pauses the shared image loader while the timeline list flings and resumes it once scrolling
 * stops, so queued image loading waits during a fling; any other scroll state leaves the loader as
 * it is.
 */
package com.samsung.android.snote.control.ui.filemanager.viewbylocation;

import com.sec.android.touchwiz.widget.TwAbsListView;

final class ScrollStateListener implements TwAbsListView.OnScrollListener {
    final ViewByResultFragment owner;

    ScrollStateListener(ViewByResultFragment viewbyresultfragment) {
        owner = viewbyresultfragment;
    }

    @Override
    public final void onScroll(TwAbsListView twabslistview, int i, int j, int k) {
    }

    @Override
    public final void onScrollStateChanged(TwAbsListView twabslistview, int i) {
        switch (i) {
        case 0: // scrolling stopped
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().resume();
            break;

        case 2: // flinging
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().pause();
            break;
        }
    }
}
