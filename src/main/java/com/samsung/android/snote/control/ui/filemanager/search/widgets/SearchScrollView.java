/*
 * A ScrollView that reports scroll and size changes to an optional ScrollViewListener after the
 * framework has handled them. It also holds the polling state that ScrollStopRunnable uses to
 * detect when scrolling stops.
 */
package com.samsung.android.snote.control.ui.filemanager.search.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class SearchScrollView extends ScrollView {
    /**
     * Scroll position seen at the previous stop check; ScrollStopRunnable reads and updates it.
     */
    int lastScrollY;
    ScrollViewListener scrollViewListener = null;
    /**
     * A single shared instance, which is the same object the runnable reposts on each check.
     */
    final Runnable scrollStopRunnable = new ScrollStopRunnable(this);

    public SearchScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (this.scrollViewListener != null) {
            this.scrollViewListener.onScrollChanged();
        }
    }

    /**
     * super is called first, so a focused child stays in view; the listener is then notified.
     */
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (this.scrollViewListener != null) {
            this.scrollViewListener.onSizeChanged();
        }
    }

    /**
     * Passing null silences every notification, since each callback checks the listener for null
     * first.
     */
    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }
}
