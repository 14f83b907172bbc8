/*
 * Runnable that scrolls the ScrollView holding tagRelativeLayout to its bottom; the layout's
 * direct parent must be a ScrollView or the cast fails.
 */
package com.samsung.android.snote.control.ui.commom;

import android.view.View;
import android.widget.ScrollView;

final class ScrollToBottomRunnable2 implements Runnable {
	
	ScrollToBottomRunnable2(AMapAddTagActivity activity) {
		this.activity = activity;
	}

    public final void run() {
    	((ScrollView) activity.tagRelativeLayout.getParent()).fullScroll(View.FOCUS_DOWN);
    }

    private final AMapAddTagActivity activity;
}
