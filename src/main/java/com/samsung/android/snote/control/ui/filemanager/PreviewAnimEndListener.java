package com.samsung.android.snote.control.ui.filemanager;

import android.animation.Animator;
import android.view.ViewPropertyAnimator;

import com.samsung.android.snote.control.core.common.CoverUtils;
import com.samsung.android.snote.control.ui.filemanager.actionmemo.ActionMemoLauncher;
import com.samsung.android.snote.control.ui.filemanager.views.FileItemInfo;

/**
 * Opens the selected recent note or page once the press animation has ended.
 */
final class PreviewAnimEndListener implements Animator.AnimatorListener {
	
	/** The parent. */
	final RecentFragment parent;
	
	/** The position. */
	final int position;
	
	/** The animator of the pressed view. */
	final ViewPropertyAnimator animate;

	/**
	 * Instantiates a new preview anim end listener.
	 *
	 * @param parent the parent
	 * @param position the position
	 * @param animate the animator of the pressed view
	 */
	PreviewAnimEndListener(RecentFragment parent, int position, ViewPropertyAnimator animate) {
		this.parent = parent;
		this.position = position;
		this.animate = animate;
	}

	@Override
	public void onAnimationStart(Animator arg0) {
	}

	@Override
	public void onAnimationRepeat(Animator arg0) {
	}

	@Override
	public void onAnimationEnd(Animator arg0) {
		// In the special folder each position is its own recent note, so the tap opens that note,
		// or starts a new memo from the trailing add slot.
		if (CoverUtils.isSpecialFolder(this.parent.getCurrentNote().path)) {
			if (this.parent.isOnLastPage()) {
				ActionMemoLauncher.startQuickMemoService(this.parent.context);
			} else {
				ActionMemoLauncher.openPath(this.parent.context, this.parent.recentNotes.get(position).path, this.parent.recentNotes.get(position).favorite);
			}
			// Only this branch scales the pressed view back to 1.0 and detaches this listener, so
			// a later animation on the same view does not fire it again.
			this.animate.scaleX(1.0f).scaleY(1.0f).setDuration(150L).setListener(null);
		} else {
			if (this.parent.noteSource != null) {
				FileItemInfo selectedNote = new FileItemInfo();
				
				// The trailing slot adds a page: the note is opened at page 1 with addPage set,
				// not at a preview position.
				if (this.parent.isOnLastPage()) {
					this.parent.currentIndex = 1;
					selectedNote.startWithNewPage = true;
				}

				selectedNote.folderPath = this.parent.getCurrentNote().parentId;
				selectedNote.fileName = this.parent.getCurrentNote().name;
				selectedNote.pageIndex = this.parent.currentIndex;
				// Nothing is opened when no note source is attached.
				this.parent.noteSource.setOptions(selectedNote);
			}
		}
	}

	@Override
	public void onAnimationCancel(Animator arg0) {
	}
}
