/*
 * Runs when a FavouriteFragment restore animation ends and goes through the same steps as
 * UndoDeleteAnimationListener. It clears the processing-delete state and, where undo is supported,
 * arms a delete-type undo and shows the popup.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.view.animation.Animation;

import com.samsung.android.snote.control.core.filemanager.UndoManager;
import com.samsung.android.snote.control.core.filemanager.UndoType;

final class UndoRestoreAnimationListener implements Animation.AnimationListener {
	final FavouriteFragment owner;

	UndoRestoreAnimationListener(FavouriteFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// The processing-delete flag is cleared whether or not undo is supported.
		FavouriteFragment.setProcessingDeleteAnimation(owner, false);
		if (UndoManager.isSupportsUndo()) {
			UndoManager.setUndoEnabled(true);
			// The undo type set here is UNDO_TYPE_DELETE, the same value the delete listener sets.
			UndoManager.setUndoType(UndoType.UNDO_TYPE_DELETE);
			// The removed undo path is keyed by owner.currentPosition at the time the animation
			// ends.
			UndoManager.removeUndoPath(owner.currentPosition);
			FavouriteFragment fragment = owner;
			owner.getActivity().getCurrentFocus();
			fragment.showUndoPopup();
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
