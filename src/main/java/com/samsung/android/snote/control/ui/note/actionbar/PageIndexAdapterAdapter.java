/*
 * Answers position queries by delegating each call to the controller's getPreviewWidth, so the
 * value always reflects the controller's state at the moment of the call.
 */
package com.samsung.android.snote.control.ui.note.actionbar;

import com.samsung.android.snote.view.note.actionbar.PageIndexProvider;

/**
 * Wrapper around {@link PreviewBarController}
 * 
 */
final class PageIndexAdapterAdapter implements PageIndexProvider {
	final PreviewBarController controller;

	PageIndexAdapterAdapter(PreviewBarController pageSelectionListener) {
		controller = pageSelectionListener;
	}

	@Override
	public int getCurrentPosition() {
		return controller.getPreviewWidth();
	}

}
