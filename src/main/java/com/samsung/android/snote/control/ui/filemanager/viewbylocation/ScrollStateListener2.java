/*
 * Scroll listener that pauses and resumes the shared ImageLoader instance according to the list's
 * scroll state; it ignores scroll positions.
 */
package com.samsung.android.snote.control.ui.filemanager.viewbylocation;

import com.sec.android.touchwiz.widget.TwAbsListView;

final class ScrollStateListener2 implements TwAbsListView.OnScrollListener {
    final ViewByFragment fragment;

    ScrollStateListener2(ViewByFragment viewByFragment) {
        this.fragment = viewByFragment;
    }

    @Override
    public final void onScroll(TwAbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(TwAbsListView view, int scrollState) {
        // 停止滚动时恢复图片加载,快速滑动时暂停
        switch (scrollState) {
            case 0:
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().resume();
                return;
            case 2:
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().pause();
                return;
            // State 1 and any other value change nothing, so a pause from state 2 holds until
            // state 0 arrives.
            default:
                return;
        }
    }
}
