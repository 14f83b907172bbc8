/*
 * Turns a tap on an adapter item into a page selection. The tapped position goes to the
 * controller's callback only when it differs from the note's current page index, so tapping the
 * page already shown does nothing.
 */
package com.samsung.android.snote.control.ui.note.actionbar;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item click listener that selects the clicked page
 * 
 */
final class PageClickListener implements AdapterView.OnItemClickListener {
	final PreviewBarController controller;

	PageClickListener(PreviewBarController pageSelectionListener) {
		controller = pageSelectionListener;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (controller.note.getCurrentPageIndex() != position) {
			controller.callback.onPageSelected(position);
		}
	}
}
