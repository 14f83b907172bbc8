/*
 * Receives the grid view's animation and move-completion events for MainHomePasteFragment.
 * Slide-out and paste completion rescan media, end the grid's animation state, return the current
 * folder as the activity result and close the activity. Slide-in and folder creation do the same
 * rescan and reset but leave the activity open. The other events are ignored.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.app.Activity;
import android.content.Intent;

import com.samsung.android.snote.control.core.media.MediaRefresher;
import com.samsung.android.snote.view.animation.AnimationCallbacks;
import com.samsung.android.snote.view.filemanager.animation.OnMoveCompletedListener;

final class GridModeCallback implements AnimationCallbacks, OnMoveCompletedListener {
	final MainHomePasteFragment outerFragment;

	GridModeCallback(MainHomePasteFragment controller) {
		this.outerFragment = controller;
	}

	@Override
	public final void onResize(int topDelta, int bottomDelta) {
	}

	@Override
	public final void onExpanded() {
	}

	@Override
	public final void onCollapsed() {
	}

	@Override
	public final void onSlideOutDone() {
		// The media rescan runs first, before the animation flag is cleared and the activity
		// closes.
		MediaRefresher.refreshMedia(outerFragment.context, null);
		// Clearing the grid's processing flag matters even though the activity finishes next,
		// because onPasteCompleted routes here as well.
		outerFragment.gridView.setProcessingAnimation(false);
		Intent resultIntent = new Intent();
		// The caller receives the folder path under the key folderPath together with RESULT_OK;
		// ListModeCallback and PasteCancelListener return the same extra.
		resultIntent.putExtra("folderPath", outerFragment.fileManager.currentPath);
		outerFragment.activity.setResult(Activity.RESULT_OK, resultIntent);
		outerFragment.activity.finish();
	}

	@Override
	public final void onSlideInDone() {
		MediaRefresher.refreshMedia(outerFragment.context, null);
		outerFragment.gridView.setProcessingAnimation(false);
	}

	@Override
	public final String getKey() {
		// The animation framework gets the fragment's current folder path as this callback's key.
		return outerFragment.currentFolderPath;
	}

	@Override
	public final void onReset() {
	}

	// The view reports the end of its paste and create-folder animations here; they end like
	// slide-out and slide-in.
	@Override
	public final void onPasteCompleted() {
		onSlideOutDone();
	}

	@Override
	public final void onCreateFolderCompleted(int newFolderPosition) {
		onSlideInDone();
	}

	@Override
	public final void onMultiDeleteCompleted() {
	}

	@Override
	public final void onOrderChanged(int groupPosition, int childPosition) {
	}
}
