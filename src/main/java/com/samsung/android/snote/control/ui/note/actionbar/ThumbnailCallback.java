/*
 * Handles the completion of a background page thumbnail render started by PagePreviewAdapter, and
 * stores the rendered file for that page.
 */
package com.samsung.android.snote.control.ui.note.actionbar;

import com.samsung.android.snote.control.core.init.EventCallback;
import com.samsung.android.snote.view.note.actionbar.PreviewItemHolder;

import java.io.File;

final class ThumbnailCallback implements EventCallback {
	final PagePreviewAdapter adapter;

	ThumbnailCallback(PagePreviewAdapter pagePreviewAdapter) {
		adapter = pagePreviewAdapter;
	}

	@Override
	public final void onEvent(Object... params) {
		if (params.length == 2) {
			// The second parameter holds the values passed when the render started: page index,
			// item holder and temporary file. Input of any other shape is ignored.
			Object[] result = (Object[]) params[1];
			if (result.length == 3) {
				int i = (Integer) result[0];
				PreviewItemHolder holder = (PreviewItemHolder) result[1];
				File tmpThumbnailFile = (File) result[2];
				// Cleared before the null check so that the holder can request a render again on
				// either path.
				holder.thumbnailPending = false;

				if (adapter.controller.note == null || adapter.controller.note.getThumbnailHelper() == null) {
					if (tmpThumbnailFile.exists()) {
						tmpThumbnailFile.delete();
					}
					return;
				}

				adapter.controller.note.getThumbnailHelper().updatePageThumbnailFile(i,
						adapter.controller.note.getPageDoc(i), tmpThumbnailFile);
				// Rebinds the list so that getView picks up the thumbnail that is now cached.
				adapter.notifyDataSetChanged();
			}
		}
	}
}
