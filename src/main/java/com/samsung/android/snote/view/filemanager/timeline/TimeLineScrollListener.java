/*
 * Scroll listener that the quick-scroll setup installs on the list. It records four anchor rows
 * when the state becomes 1 or 2, and passes every state change and scroll event on to its
 * callback. While anchoring is set, each scroll checks the anchors in order and takes the first
 * whose row is still attached at the same position. It then recaptures them so the next scroll
 * compares against the new layout.
 */
package com.samsung.android.snote.view.filemanager.timeline;

import com.sec.android.touchwiz.widget.TwAbsListView;

public final class TimeLineScrollListener implements TwAbsListView.OnScrollListener {
    private final TimeLineScrollCallback listener;
    /**
     * False from construction; onScroll checks and recaptures the anchors only while it is true.
     */
    private boolean anchoring;
    private ScrollAnchor[] anchors;

    public TimeLineScrollListener(TimeLineScrollCallback listener) {
        // One anchor per mode, in the order onScroll tries them: first row, middle row twice, last
        // row.
        this.anchors = new ScrollAnchor[] {
            new ScrollAnchor(0, (byte) 0),
            new ScrollAnchor(1, (byte) 0),
            new ScrollAnchor(2, (byte) 0),
            new ScrollAnchor(3, (byte) 0)
        };
        this.listener = listener;
        this.anchoring = false;
    }
    
    @Override
    public final void onScrollStateChanged(TwAbsListView listView, int scrollState) {
    	// Scroll is being changed
        if (scrollState == 1 || scrollState == 2) {
            for (ScrollAnchor anchor : anchors) {
                anchor.captureAnchor(listView);
            }
        }
        if (this.listener != null) {
            this.listener.onTimeLineScrollStateChanged(listView, scrollState);
        }
    }
    
    @Override
    public final void onScroll(TwAbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int scrollY = 0;
        
        if (this.anchoring) {
            boolean anchored = false;
            ScrollAnchor[] anchorValues = this.anchors;
            for (ScrollAnchor anchor : anchorValues) {
                // After the first valid anchor, the remaining ones are only recaptured. An anchor
                // that fails the check is cleared, and it stays invalid until it is captured
                // again.
                if (!anchored) {
                	boolean anchorValid;
                	// anchor should be check before reference it
                	if (anchor.anchorView != null && anchor.anchorView.getParent() == listView && listView.getPositionForView(anchor.anchorView) == anchor.anchorPosition) {
                		anchorValid = true;
                	} else {
                		anchorValid = false;
                	}
                	
                    if (anchorValid) {
                        if (this.listener != null) {
                            scrollY = anchor.getAnchorOffset() - anchor.anchorOffset;
                        }
                        anchor.captureAnchor(listView);
                        anchored = true;
                    } else {
                        anchor.anchorView = null;
                    }
                } else {
                    anchor.captureAnchor(listView);
                }
            }
        }
        if (this.listener != null) {
            this.listener.onTimeLineScroll(listView, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
