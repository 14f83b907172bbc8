/*
 * Clear-button handler that empties the search query and ignores repeat clicks.
 */
package com.samsung.android.snote.control.ui.commom;

import android.os.SystemClock;
import android.view.View;

final class SearchClearClickListener implements View.OnClickListener {
	
	SearchClearClickListener(AMapAddTagActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		// With the last accepted click at 1000 ms, a click at 1150 ms (150 < 200) is dropped and
		// one at 1250 ms is accepted.
		if (SystemClock.elapsedRealtime() - activity.mLastRequestTime >= 200) {
			activity.mLastRequestTime = SystemClock.elapsedRealtime();
			// Passing false clears the text without submitting a query.
			activity.mSearchView.setQuery("", false);
		}
	}
	
	private final AMapAddTagActivity activity;
}
