/*
 * Shows a FavouriteFragment's lock shadow and lock icon for the length of an animation and plays a
 * lock bounce sound as it begins.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.view.View;
import android.view.animation.Animation;

import com.samsung.android.snote.control.core.sound.FeedbackPlayer;

final class ViewVisibilityListener implements Animation.AnimationListener {
	final FavouriteFragment owner;

	ViewVisibilityListener(FavouriteFragment controller) {
		this.owner = controller;
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		// The sound plays first and both views then appear in the same callback, so they become
		// visible together.
		FeedbackPlayer.playLockBounce(owner.activityContext);
		owner.lockShadowView.setVisibility(View.VISIBLE);
		owner.lockIconView.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// INVISIBLE rather than GONE keeps the views' layout space, so hiding them at the end
		// doesn't shift the surrounding layout.
		owner.lockShadowView.setVisibility(View.INVISIBLE);
		owner.lockIconView.setVisibility(View.INVISIBLE);
	}
}
