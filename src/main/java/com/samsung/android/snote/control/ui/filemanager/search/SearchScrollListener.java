/*
 * Turns scroll view events into handler messages. Scroll changes are forwarded as message 1000
 * only on every fifth call. Size changes and scroll stops send 1000 at once. Touches send 1008
 * while the panel's control layout is visible.
 */
package com.samsung.android.snote.control.ui.filemanager.search;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.snote.control.ui.filemanager.search.widgets.ScrollViewListener;
import com.samsung.android.snote.control.ui.filemanager.search.widgets.SearchScrollView;
import com.samsung.android.snote.library.log.Logger;

/**
 * Listens for scroll and touch events of the search scroll view and notifies
 * the search handler.
 */
public final class SearchScrollListener implements View.OnTouchListener,
		ScrollViewListener {
	private SearchScrollView scrollView;
	private Handler handler;
	private SearchResultsPanel2 panel;
	/**
	 * Static, so the fifth-event count is shared by every instance rather than kept per listener.
	 */
	private static int scrollEventCount = 0;

	public SearchScrollListener(SearchScrollView scrollView,
			SearchResultsPanel2 panel, Handler handler) {
		this.scrollView = scrollView;
		this.handler = handler;
		this.panel = panel;
	}

	@Override
	public void onScrollChanged() {
		Logger.debug(this, "onScrollChanged");

		// only every fifth scroll event is forwarded to the handler.
		scrollEventCount++;

		// The count reaches 5 on the fifth call, which sends the message and restarts the count
		// from 0.
		if (scrollEventCount > 4) {
			this.handler.sendEmptyMessage(1000);
			scrollEventCount = 0;
		}

	}

	@Override
	public void onSizeChanged() {

		Logger.debug(this, "onScrollSizeChanged");
		this.handler.sendEmptyMessage(1000);

	}

	@Override
	public void onScrollStopped() {
		Logger.debug(this, "onScrollStopped");
		this.handler.sendEmptyMessage(1000);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		event.getAction();

		if (this.panel.controlLayout.getVisibility() == View.VISIBLE) {
			this.handler
					.sendEmptyMessage(1008);
		}
		// Returning false leaves the touch unconsumed, so the scroll view still scrolls.
		return false;
	}
}
