package com.samsung.android.snote.control.ui.filemanager;

import com.samsung.android.snote.view.filemanager.RecentViewPager;

/**
 * Holds the favourites' cover pager still while its drag-down page preview closes, and lets it
 * page and take touches again once the preview is gone.
 */
final class PreviewController {
	boolean enabled;

	void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	void onPreviewClosing(RecentViewPager pager, boolean animated) {
		if (pager != null) {
			pager.setPageScrollHold(true);
		}
	}

	void onPreviewClosed(RecentViewPager pager, boolean animated) {
		if (pager != null) {
			pager.setPageScrollHold(false);
			pager.setTouchable(true);
		}
	}
}
