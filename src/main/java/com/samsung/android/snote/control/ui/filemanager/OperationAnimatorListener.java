/*
 * Acts on a file item after its tap animation ends, unless that animation was cancelled. In mode
 * type 26 an unchecked item is passed to handleNoteSelected; any other case opens the item.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.animation.Animator;
import android.view.View;

import com.samsung.android.snote.control.core.filemanager.FileInfo;

final class OperationAnimatorListener implements Animator.AnimatorListener {
	final MainHomePasteFragment outerFragment;
	final FileInfo item;
	final View itemView;
	/**
	 * Android's Animator calls onAnimationEnd after onAnimationCancel, so this flag is what stops
	 * a cancelled animation from still selecting or opening the item.
	 */
	boolean cancelled;

	OperationAnimatorListener(MainHomePasteFragment controller, FileInfo target, View targetView) {
		this.outerFragment = controller;
		this.item = target;
		this.itemView = targetView;
		this.cancelled = false;
	}

	@Override
	public final void onAnimationStart(Animator animation) {
	}

	@Override
	public final void onAnimationRepeat(Animator animation) {
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		if (!cancelled) {
			// Both conditions must hold to select instead of open: mode type 26 with an unchecked
			// item. A checked item, or any other mode, falls through to openItem.
			if (outerFragment.fileManagerMode.type == 26 && !item.checked) {
				MainHomePasteFragment.handleNoteSelected(outerFragment, itemView, item);
			} else {
				MainHomePasteFragment.openItem(outerFragment, item);
			}
		}
	}

	@Override
	public final void onAnimationCancel(Animator animation) {
		cancelled = true;
	}
}
