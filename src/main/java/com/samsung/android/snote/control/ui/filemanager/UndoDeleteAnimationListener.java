/*
 * Runs when a FavouriteFragment delete animation ends. It clears the fragment's processing-delete
 * state and, where undo is supported, arms an undo of type delete for the current position and
 * shows the undo popup.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.view.animation.Animation;

import com.samsung.android.snote.control.core.filemanager.UndoManager;
import com.samsung.android.snote.control.core.filemanager.UndoType;

final class UndoDeleteAnimationListener implements Animation.AnimationListener {
	final FavouriteFragment owner;

	UndoDeleteAnimationListener(FavouriteFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// The processing state is cleared before the undo check, so it ends even when undo is
		// unsupported.
		FavouriteFragment.setProcessingDeleteAnimation(owner, false);
		// When undo isn't supported, nothing is armed and no popup is shown.
		if (UndoManager.isSupportsUndo()) {
			UndoManager.setUndoEnabled(true);
			UndoManager.setUndoType(UndoType.UNDO_TYPE_DELETE);
			// The undo path at owner.currentPosition is removed, so that value must still be the
			// deleted item's position when the animation ends.
			UndoManager.removeUndoPath(owner.currentPosition);
			FavouriteFragment fragment = owner;
			owner.getActivity().getCurrentFocus();
			fragment.showUndoPopup();
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
