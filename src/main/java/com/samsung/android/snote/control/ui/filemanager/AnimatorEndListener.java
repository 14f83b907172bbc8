package com.samsung.android.snote.control.ui.filemanager;

import android.animation.Animator;

/**
 * Closes the quick menu's screen once the menu has folded back in.
 */
final class AnimatorEndListener implements Animator.AnimatorListener {
	final MainHomeFabOpenActivity activity;

	AnimatorEndListener(MainHomeFabOpenActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationStart(Animator animation) {
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		// A collapse that an expand cancelled leaves the menu open.
		if (!this.activity.expanded) {
			this.activity.finish();
			this.activity.overridePendingTransition(0, 0);
		}
	}

	@Override
	public final void onAnimationCancel(Animator animation) {
	}

	@Override
	public final void onAnimationRepeat(Animator animation) {
	}
}
