/*
 * Reacts to the start and end of the ToolBarView animations that move between the toolbar,
 * edit-left, short and right layouts. At start it shows the layouts being revealed, sets
 * animationRunning for several of them and locks screen orientation for any animation it matches.
 * At end it hides the layouts left behind, clears animationRunning and refreshes the large image
 * position and mode buttons, then restores automatic orientation. All shared state lives on the
 * ToolBarView.
 */
package com.samsung.android.snote.view.note.actionbar;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Animation;

import com.samsung.android.snote.R;
import com.samsung.android.snote.library.appinfo.CommonUtils;

final class ToolBarAnimationListener implements Animation.AnimationListener {

	final ToolBarView toolBarView;

	ToolBarAnimationListener(ToolBarView pToolbarView) {
		this.toolBarView = pToolbarView;
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		// Only governs the orientation lock below: true for every animation matched by a branch,
		// cleared for any other.
		boolean callOnEnd = true;
		if (animation.equals(toolBarView.showSlideAnimation)) {
			toolBarView.endAnimationImmediately(false);

			toolBarView.toolBarLayout.setVisibility(View.VISIBLE);
			toolBarView.viewModeLayout.setVisibility(View.VISIBLE);
		} else if (animation.equals(toolBarView.hideSlideAnimation)) {
			toolBarView.endAnimationImmediately(false);

			toolBarView.animationRunning = true;
		} else if (animation.equals(toolBarView.editLeftShowAnimation)) {
			toolBarView.animationRunning = true;
			toolBarView.setBackgroundToolbarInAnimation(true);

			toolBarView.toolBarLayout.setVisibility(View.VISIBLE);
			toolBarView.editModeLeftLayout.setVisibility(View.VISIBLE);
			// In DRAW mode the active pen's large icon and preview are put at their raised, fully
			// opaque values at once; the zero-duration AnimatorSet applies all three targets
			// together with no visible motion.
			if (toolBarView.toolBarMode == ToolMode.DRAW) {
				if (toolBarView.editModeLeftLayout.getVisibility() == View.VISIBLE) {
					toolBarView.largeImageLayout.setVisibility(View.VISIBLE);
				}
				if (toolBarView.isUsedFirstPenView) {
					toolBarView.mImgViewPenLargeIconFirst.setVisibility(View.VISIBLE);
					toolBarView.mImgViewPenPreviewFirst.setVisibility(View.VISIBLE);

					AnimatorSet temp_set = new AnimatorSet();
					// With one value ObjectAnimator animates from the current value to it, so
					// TRANSLATION_Y ends at -mLargeImageDownDistance, moving the icon up by that
					// distance.
					temp_set.playTogether(ObjectAnimator.ofFloat(toolBarView.mImgViewPenLargeIconFirst, View.TRANSLATION_Y,
							new float[] { -toolBarView.mLargeImageDownDistance }), ObjectAnimator.ofFloat(toolBarView.mImgViewPenLargeIconFirst,
							View.ALPHA, new float[] { 1.0f }), ObjectAnimator.ofFloat(toolBarView.mImgViewPenPreviewFirst, View.ALPHA,
							new float[] { 1.0f }));
					temp_set.setDuration(0).start();
				} else {
					toolBarView.mImgViewPenLargeIconSecond.setVisibility(View.VISIBLE);
					toolBarView.mImgViewPenPreviewSecond.setVisibility(View.VISIBLE);

					AnimatorSet temp_set = new AnimatorSet();
					temp_set.playTogether(ObjectAnimator.ofFloat(toolBarView.mImgViewPenLargeIconSecond, View.TRANSLATION_Y,
							new float[] { -toolBarView.mLargeImageDownDistance }), ObjectAnimator.ofFloat(toolBarView.mImgViewPenLargeIconSecond,
							View.ALPHA, new float[] { 1.0f }), ObjectAnimator.ofFloat(toolBarView.mImgViewPenPreviewSecond, View.ALPHA,
							new float[] { 1.0f }));
					temp_set.setDuration(0).start();
				}
			}
			// Gives the show animator of the active pen view a 230 ms start delay, so its next
			// start waits that long.
			if (toolBarView.isUsedFirstPenView) {
				toolBarView.mPenLargeIconFristViewShow.setStartDelay(230);
			} else {
				toolBarView.mPenLargeIconSecondViewShow.setStartDelay(230);
			}
		} else if (animation.equals(toolBarView.editLeftHideAnimation)) {
			if (toolBarView.toolBarMode != ToolMode.DRAW) {
				toolBarView.setDrawingIconsVisibility(View.VISIBLE);
			}
			toolBarView.hideModeButtons();
			toolBarView.hideContainer.setVisibility(View.GONE);
			toolBarView.toolBarLayout.setVisibility(View.VISIBLE);
			toolBarView.editModeLeftLayout.setVisibility(View.VISIBLE);
			toolBarView.updateLargeImagePosition();

			toolBarView.disableWindowMagnifier();
		} else if (animation.equals(toolBarView.leftToShortAnimation)) {
			toolBarView.disableWindowMagnifier();
		} else if (animation.equals(toolBarView.shortToLeftAnimation)) {
			toolBarView.animationRunning = true;
			toolBarView.setBackgroundToolbarInAnimation(true);
		} else if (animation.equals(toolBarView.hideRightAnimation)) {
			toolBarView.animationRunning = true;
		} else {
			callOnEnd = false;
		}

		// Orientation is locked only for matched animations, while onAnimationEnd unlocks it after
		// every animation, matched or not.
		if (callOnEnd) {
			CommonUtils.lockOrientation(toolBarView.getContext());
		}
	}

	@Override
	public final void onAnimationEnd(Animation animation) {

		if (animation.equals(toolBarView.hideSlideAnimation)) {
			toolBarView.endAnimationImmediately(true);

			toolBarView.toolBarLayout.setVisibility(View.GONE);
		} else if (animation.equals(toolBarView.showSlideAnimation)) {
			toolBarView.endAnimationImmediately(true);
			toolBarView.animationRunning = false;
			toolBarView.setTouchable(true);
		} else if (animation.equals(toolBarView.editLeftShowAnimation) || animation.equals(toolBarView.editLeftHideAnimation)) {
			toolBarView.animationRunning = false;
			toolBarView.setBackgroundToolbarInAnimation(false);
			toolBarView.updateLargeImagePosition();
			if (toolBarView.toolBarMode == ToolMode.DRAW) {
				toolBarView.setDrawingIconsVisibility(View.INVISIBLE);
				if (toolBarView.largeImageLayout.getVisibility() == View.GONE) {
					toolBarView.largeImageLayout.setVisibility(View.VISIBLE);
				}
			}
			toolBarView.finishEditAnimation(false);
		} else if (animation.equals(toolBarView.shortToLeftAnimation) || animation.equals(toolBarView.leftToShortAnimation)) {
			toolBarView.animationRunning = false;
			// Only the left-to-short collapse also hides the slideshow layout; both directions
			// hide edit-left and, unless sketchRecordMode is set, show hideContainer.
			if (animation.equals(toolBarView.leftToShortAnimation)) {
				toolBarView.editModeSlideshowLayout.setVisibility(View.GONE);
			}
			toolBarView.editModeLeftLayout.setVisibility(View.GONE);
			if (!toolBarView.sketchRecordMode) {
				toolBarView.hideContainer.setVisibility(View.VISIBLE);
			}
			toolBarView.updateLargeImagePosition();
			toolBarView.updateModeButtons();
			toolBarView.editModeRightLayout.setBackgroundResource(R.drawable.snote_toolbar_bg);
		} else if (animation.equals(toolBarView.hideRightAnimation)) {
			toolBarView.animationRunning = false;
			toolBarView.editModeRightLayout.setVisibility(View.GONE);
			toolBarView.largeImageLayout.setVisibility(View.GONE);

			// In sketchRecordMode the edit views stay and the normal toolbar is not shown again.
			if (!toolBarView.sketchRecordMode) {
				toolBarView.hideEditViews();
				toolBarView.showToolbar();
			}

			toolBarView.finishEditAnimation(false);
		} else if (animation.equals(toolBarView.showRightAnimation)) {
			// When hideCancelled is set, this end only finishes the edit animation and leaves
			// animationRunning and the large image layout unchanged.
			if (toolBarView.hideCancelled) {
				toolBarView.finishEditAnimation(false);
			} else {
				toolBarView.animationRunning = false;
				if (toolBarView.sketchRecordMode) {
					toolBarView.hideTextViews(false);
				}
				toolBarView.largeImageLayout.setVisibility(View.VISIBLE);
			}
		}
		CommonUtils.setAutoOrientation(toolBarView.getContext());
	}

}
