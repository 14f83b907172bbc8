/*
 * A ScrollView that leaves small vertical drags to its children and takes the gesture over once
 * the finger moves 25 px from where it went down; its touch listener keeps the parent from
 * intercepting.
 */
package com.samsung.android.snote.control.ui.filemanager.search.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class SearchInnerScrollView extends ScrollView {
    private float downY;

    public SearchInnerScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOnTouchListener(new InnerScrollTouchListener(this));
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // ACTION_DOWN falls through to super, so the ScrollView also records the start of the
            // gesture.
            case MotionEvent.ACTION_DOWN:
                this.downY = event.getY();
            default:
                return super.onInterceptTouchEvent(event);
            // With a down at y=100, a move to 120 (20 px) stays with the children, and a move to
            // 126 is intercepted.
            case MotionEvent.ACTION_MOVE:
                // Take over the gesture once the vertical drag exceeds the threshold
                return Math.abs(this.downY - event.getY()) >= 25.0f;
        }
    }
}
