/*
 * Receives the scroll state changes and scroll events that TimeLineScrollListener passes on;
 * QuickScrollController implements it.
 */
package com.samsung.android.snote.view.filemanager.timeline;

import com.sec.android.touchwiz.widget.TwAbsListView;

public interface TimeLineScrollCallback {

    void onTimeLineScrollStateChanged(TwAbsListView listView, int scrollState);

    void onTimeLineScroll(TwAbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount);
}
