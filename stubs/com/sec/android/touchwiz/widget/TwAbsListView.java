/*
 * Wraps a listener typed on this class in a platform AbsListView listener. The scroll-state
 * constants reuse the platform values, and a null listener clears the one set before.
 */
package com.sec.android.touchwiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * Stand-in for the device's TouchWiz list base class (com.sec.android.touchwiz.widget), which no
 * registry serves. It rests on the platform's ExpandableListView and hands scroll events on with
 * this list as their source.
 */
public abstract class TwAbsListView extends ExpandableListView {

    public interface OnScrollListener {
        int SCROLL_STATE_IDLE = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
        int SCROLL_STATE_TOUCH_SCROLL = AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
        int SCROLL_STATE_FLING = AbsListView.OnScrollListener.SCROLL_STATE_FLING;

        void onScrollStateChanged(TwAbsListView view, int scrollState);

        void onScroll(TwAbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    public TwAbsListView(Context context) {
        super(context);
    }

    public TwAbsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwAbsListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(final OnScrollListener listener) {
        if (listener == null) {
            super.setOnScrollListener((AbsListView.OnScrollListener) null);
            return;
        }
        super.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                listener.onScrollStateChanged(TwAbsListView.this, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                listener.onScroll(TwAbsListView.this, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
    }
}
