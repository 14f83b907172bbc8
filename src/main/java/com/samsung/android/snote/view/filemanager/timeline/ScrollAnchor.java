/*
 * Records one visible row of a list and the pixel position of one of its edges, so a later scroll
 * can be measured against it. The mode picks the row: 0 the first child, 1 and 2 the middle one, 3
 * the last. Modes 0 and 1 track the row's bottom edge; modes 2 and 3 track its top edge.
 */
package com.samsung.android.snote.view.filemanager.timeline;

import android.view.View;

import com.sec.android.touchwiz.widget.TwAbsListView;

final class ScrollAnchor {
    View anchorView;
    int anchorPosition;
    int anchorOffset;
    private final int mode;

    /**
     * Delegates to the private constructor; the byte is not stored.
     */
    ScrollAnchor(int mode, byte b) {
        this(mode);
    }

    private ScrollAnchor(int mode) {
        this.mode = mode;
    }
    
    final void captureAnchor(TwAbsListView listView) {
        if (listView.getChildCount() > 0) {
            View selectedView = null;

            switch (this.mode) {
                case 0:
                    selectedView = listView.getChildAt(0);
                    break;
                case 1:
                case 2:
                    selectedView = listView.getChildAt(listView.getChildCount() / 2);
                    break;
                case 3:
                    selectedView = listView.getChildAt(listView.getChildCount() - 1);
                    break;
            }
            this.anchorView = selectedView;

            if (this.anchorView != null) {
                this.anchorOffset = this.getAnchorOffset();
                this.anchorPosition = listView.getPositionForView(this.anchorView);
            }
        }
    }
    
    int getAnchorOffset() {
        return this.mode <= 1 ? this.anchorView.getBottom() : this.anchorView.getTop();
    }
}
