/*
 * Wraps ScrollView so that, with scrolling turned off, it neither takes nor handles touches and
 * leaves them to its children. It also passes each new vertical scroll position to a listener.
 */
package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A scroll view whose scrolling can be switched off and that reports its scroll position.
 */
class SpenScrollView extends ScrollView {
    interface scrollChangedListener {
        void scrollChanged(int positionY);
    }

    private boolean mScrollingEnabled = true;
    private scrollChangedListener mScrollChangedListener;

    SpenScrollView(Context context) {
        super(context);
    }

    void setScrollingEnabled(boolean enabled) {
        mScrollingEnabled = enabled;
    }

    void setOnScrollChangedListener(scrollChangedListener listener) {
        mScrollChangedListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When scrolling is off, false is returned without asking ScrollView, so the gesture is
        // never taken from a child.
        return mScrollingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mScrollingEnabled && super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollChangedListener != null) {
            // Only the new top offset is passed on; the horizontal values are dropped.
            mScrollChangedListener.scrollChanged(t);
        }
    }
}
