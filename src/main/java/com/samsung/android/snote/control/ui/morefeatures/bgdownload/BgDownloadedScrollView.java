/*
 * ScrollView that claims every touch stream with more than one pointer, so multi-finger gestures
 * reach the scroll view instead of its children.
 */
package com.samsung.android.snote.control.ui.morefeatures.bgdownload;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class BgDownloadedScrollView extends ScrollView {
    public BgDownloadedScrollView(Context context) {
        super(context);
    }

    public BgDownloadedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BgDownloadedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes the event from children; single-pointer events keep ScrollView's
        // normal decision.
        if (ev.getPointerCount() > 1) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
