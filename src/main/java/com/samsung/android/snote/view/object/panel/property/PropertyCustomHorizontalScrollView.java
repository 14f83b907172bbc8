package com.samsung.android.snote.view.object.panel.property;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.Scroller;

/**
 * The tab strip scroller of the properties dialogs. customSmoothScrollTo glides to a position
 * through its own scroller, slower than smoothScrollTo (three milliseconds a pixel), so the user
 * sees that more tabs exist.
 */
public class PropertyCustomHorizontalScrollView extends HorizontalScrollView {
    public Scroller scroller;

    public PropertyCustomHorizontalScrollView(Context context) {
        super(context);
        scroller = new Scroller(context);
    }

    public PropertyCustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    public PropertyCustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
    }

    public void customSmoothScrollTo(int x, int y) {
        int dx = x - getScrollX();
        int dy = y - getScrollY();
        if (scroller == null) {
            smoothScrollBy(dx, dy);
        } else if (getChildCount() != 0) {
            // The target is clamped to 0 .. child width minus viewport width.
            int viewportWidth = getWidth() - getPaddingRight() - getPaddingLeft();
            int maxScroll = Math.max(0, getChildAt(0).getWidth() - viewportWidth);
            int scrollX = getScrollX();
            int delta = Math.max(0, Math.min(dx + scrollX, maxScroll)) - scrollX;
            scroller.startScroll(scrollX, getScrollY(), delta, 0, Math.abs(delta * 3));
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        if (scroller != null && scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidateOnAnimation();
        } else {
            super.computeScroll();
        }
    }
}
