package com.samsung.android.snote.control.ui.search.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.samsung.android.snote.platform.compat.ScrollUtils;
import com.samsung.android.snote.platform.DeviceApiLevel;

/**
 * Define ScrollView for SNote
 */
public class SearchScrollView extends ScrollView {

    /**
     * On Scroll Listener
     */
    private ScrollViewListener scrollViewListener = null;

    /**
     * A constructor used to instantiate this scroll view.
     * @param context The Context the scroll view is running through, such as
     * Activity instance
     * @param attrs The attributes of the XML tag that is inflating the view
     */
    public SearchScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // The first supported go-to-top call is used: semSetGoToTopEnabled, then semEnableGoToTop,
        // then the compat helper.
        if (DeviceApiLevel.supportsSemSetGoToTopEnabled()) {
    		semSetGoToTopEnabled(true);
        } else if (DeviceApiLevel.supportsSemEnableGoToTop()) {
    		semEnableGoToTop(true);
        } else {
			ScrollUtils.setGoToTopEnabled(this, true);
        }
    }

    @Override
    public void fling(final int velocityY) {
        // Caps fling speed at 25000 in either direction while keeping the sign. For example,
        // -40000 becomes -25000, and 0 stays 0 because signum(0) is 0.
        super.fling((int) (Math.min(Math.abs(velocityY), 25000) * Math.signum(velocityY)));
    }

    /**
     * Scroll View Listener
     * @param l Scroll View Listener
     */
    public void setScrollViewListener(final ScrollViewListener l) {
        this.scrollViewListener = l;
    }

    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            // Only the new x and y positions are forwarded; the old ones are dropped.
            scrollViewListener.onScrollChanged(l, t);
        }
    }

    /**
     * super.onSizeChanged is called first; the listener is then notified, with no sizes.
     */
    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (scrollViewListener != null) {
            scrollViewListener.onSizeChanged();
        }
    }
}
