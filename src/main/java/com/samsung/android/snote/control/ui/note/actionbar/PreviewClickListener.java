/*
 * Click handler tied to one preview item's position. It reports that position to the controller's
 * callback unless the note already shows that page.
 */
package com.samsung.android.snote.control.ui.note.actionbar;

import android.view.View;

final class PreviewClickListener implements View.OnClickListener {
	final int position;
	final PagePreviewAdapter adapter;

	PreviewClickListener(PagePreviewAdapter pagePreviewAdapter, int i) {
		adapter = pagePreviewAdapter;
		position = i;
	}

	@Override
	public final void onClick(View v) {
		if (adapter.controller.note.getCurrentPageIndex() != position) {
			adapter.controller.callback.onPageSelected(position);
		}
	}
}
