/*
 * Reacts to preview transitions on a FavouriteFragment. While a transition runs it keeps
 * isPreviewAnimating raised. When the transition ends with action type 1 it dismantles the
 * preview: it clears note data, cancels any running preview animation, hides the layout and
 * re-enables the pager and cover buttons. Action type 0 refreshes the preview and scrolls it; a
 * cancel only restores pager touch for type 1.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.view.View;

final class ProcessStateListener implements PreviewTransitionListener {
	final FavouriteFragment owner;

	ProcessStateListener(FavouriteFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public final void onTransitionStart() {
		owner.isPreviewAnimating = true;
	}

	@Override
	public final void onTransitionEnd(int actionType) {
		owner.isPreviewAnimating = false;
		// Nothing beyond clearing the flag happens once fragmentActivity is null, so a transition
		// that ends after it is cleared changes no views.
		if (owner.fragmentActivity != null) {
			if (1 == actionType) {
				FavouriteFragment.updateLockedGuide(owner, false);
				FavouriteFragment.setItemCoverEnabled(owner, false);
				owner.isPreviewLocked = false;
				owner.refreshIfPending();
				if (owner.previewFragment != null) {
					// The current note's tags and the grouped notes are dropped so the closed
					// preview holds no stale data.
					owner.previewFragment.getCurrentNote().tags = null;
					owner.previewFragment.groupedNotes = null;
				}
				// isPreviewVisible is raised only while one of the preview animators runs, so this
				// cancels a show or hide still in progress before the layout is hidden.
				if (owner.isPreviewVisible) {
					owner.previewLayout.animate().cancel();
					owner.isPreviewVisible = false;
				}
				if (owner.previewLayout != null) {
					// The layout's view animation is removed before it is hidden so that no
					// leftover animation redraws it afterwards.
					owner.previewLayout.setAnimation(null);
					owner.previewLayout.setVisibility(View.GONE);
				}
				owner.isCoverLocked = false;
				if (owner.previewController != null) {
					// The controller's setEnabled(false) call and its enabled field are both set
					// to false.
					owner.previewController.setEnabled(false);
					owner.previewController.enabled = false;
				}
				if (owner.viewPager != null) {
					owner.viewPager.setTouchable(true);
				}
				FavouriteFragment.setCoverButtonsEnabled(owner, owner.currentCoverView, true);
			} else {
				if (0 == actionType) {
					// Action type 0 uses previewFragment without the null check that type 1 makes,
					// so it needs a preview fragment to be present.
					owner.previewFragment.refresh();
					owner.updatePreviewLayout();
					FavouriteFragment.scrollPreview(owner, 3, 0, 0L, false);
				}
			}
		}
	}

	@Override
	public final void onTransitionCancel(int actionType) {
		owner.isPreviewAnimating = false;
		// On cancel only type 1 restores pager touch; other types just clear the animating flag.
		if (1 == actionType && owner.viewPager != null) {
			owner.viewPager.setTouchable(true);
		}
	}
}
