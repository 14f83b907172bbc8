package com.samsung.android.snote.control.ui.filemanager;

/**
 * Told when the favourites' page preview starts, ends or cancels a transition; actionType 1 closes
 * the preview and 0 refreshes it.
 */
interface PreviewTransitionListener {
	void onTransitionStart();

	void onTransitionEnd(int actionType);

	void onTransitionCancel(int actionType);
}
