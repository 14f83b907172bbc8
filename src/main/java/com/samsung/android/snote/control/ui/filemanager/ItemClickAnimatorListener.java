/*
 * Runs when the tap animation on a FavouriteFragment cover finishes and opens the note behind the
 * current pager page. Special folders open through ActionMemoLauncher and set a preference flag.
 * Other notes become a FileItemInfo passed to the fragment's file operation handler.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.animation.Animator;
import android.content.SharedPreferences;

import com.samsung.android.snote.control.core.common.CoverUtils;
import com.samsung.android.snote.control.core.resolver.model.NoteMeta;
import com.samsung.android.snote.control.ui.filemanager.actionmemo.ActionMemoLauncher;
import com.samsung.android.snote.control.ui.filemanager.views.FileItemInfo;

final class ItemClickAnimatorListener implements Animator.AnimatorListener {
	final FavouriteFragment owner;

	ItemClickAnimatorListener(FavouriteFragment controller) {
		this.owner = controller;
	}

	@Override
	public final void onAnimationCancel(Animator animation) {
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		// pager pages are laid out in reverse order of the item list
		int index = owner.recentAdapter.getCount() - owner.viewPager.getCurrentItem() - 1;
		// Detaches this listener from the cover view's animator so later animations on the same
		// view don't open the note again.
		owner.currentCoverView.animate().setListener(null);
		// With 5 items and pager page 0, index is 5 - 0 - 1 = 4, the last list item; page 4 gives
		// index 0.
		NoteMeta noteMeta = owner.recentItems.get(index);
		if (noteMeta != null) {
			String path = noteMeta.path;
			if (CoverUtils.isSpecialFolder(path)) {
				ActionMemoLauncher.openPath(owner.activityContext, path, noteMeta.favorite);
				// The preference isonBackActionMemo is stored as true only on the special-folder
				// path; commit writes it synchronously before the method returns.
				SharedPreferences.Editor editor = owner.prefs.edit();
				editor.putBoolean("isonBackActionMemo", true);
				editor.commit();
			} else {
				FileItemInfo itemInfo = new FileItemInfo();
				itemInfo.folderPath = noteMeta.parentId;
				itemInfo.fileName = noteMeta.name;
				itemInfo.favorite = noteMeta.favorite;
				itemInfo.thumbView = owner.currentCoverView;
				// While the handler is still loading, the tap is dropped instead of replacing the
				// options already in progress.
				if (!owner.fileOperationHandler.isLoading()) {
					owner.fileOperationHandler.setOptions(itemInfo);
				}
			}
		}
	}

	@Override
	public final void onAnimationRepeat(Animator animation) {
	}

	@Override
	public final void onAnimationStart(Animator animation) {
	}
}
