/*
 * Passes the end of a selection animation to PickFragment.onNoteSelected with the note this
 * listener was built for. If the animation was cancelled first, the note is not passed on; the
 * flag starts false and only onAnimationCancel sets it.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.animation.Animator;

import com.samsung.android.snote.control.core.filemanager.FileInfo;

final class AnimationEndListener4 implements Animator.AnimatorListener
{
	final FileInfo	note;
	/** 애니메이션이 취소 되었는지의 여부  */
	boolean	cancelled;
	final PickFragment owner;

	AnimationEndListener4(PickFragment owner, FileInfo note)
	{
		this.owner = owner;
		this.note = note;
		this.cancelled = false;
	}

	@Override
	public final void onAnimationStart(Animator animation)
	{
	}

	@Override
	public final void onAnimationRepeat(Animator animation)
	{
	}

	@Override
	public final void onAnimationEnd(Animator animation)
	{
		// Android calls onAnimationEnd after onAnimationCancel too, so this check stops a
		// cancelled animation from still selecting the note.
		if (this.cancelled) {
			return;
		}
		
		owner.onNoteSelected(this.note);
	}

	@Override
	public final void onAnimationCancel(Animator animation)
	{
		this.cancelled = true;
	}
}
