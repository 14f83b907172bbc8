package com.samsung.android.snote.control.ui.filemanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.samsung.android.snote.control.core.resolver.model.NoteMeta;
import com.samsung.android.snote.control.ui.filemanager.views.FileListView;
import com.samsung.android.snote.view.filemanager.RecentViewPager;
import com.samsung.android.snote.view.filemanager.UndoPopupWindow;

import java.util.ArrayList;

/**
 * The favourites as a pager of note covers, with a page preview dragged down under the current
 * cover and the undo popup after a delete. Its animation, transition and message handlers set
 * and read the state below.
 */
public final class FavouriteFragment extends Fragment {
	Context activityContext;
	FragmentActivity fragmentActivity;
	SharedPreferences prefs;
	RecentViewPager viewPager;
	RecentPagerAdapter recentAdapter;
	ArrayList<NoteMeta> recentItems = new ArrayList<NoteMeta>();
	FileListView fileOperationHandler;
	View currentCoverView;
	View previewLayout;
	View lockShadowView;
	View lockIconView;
	RecentFragment previewFragment;
	PreviewController previewController;
	UndoPopupWindow undoPopupWindow;
	/** Path of the note deleted at the pager's current position, taken off the undo list. */
	String currentPosition;
	/** True while a preview show or hide animation runs. */
	boolean isPreviewVisible;
	boolean isPreviewAnimating;
	boolean isPreviewLocked;
	/** True while the preview holds the current cover. */
	boolean isCoverLocked;
	boolean pendingCreateEnable;
	boolean refreshPending;
	boolean processingDeleteAnimation;

	static void setProcessingDeleteAnimation(FavouriteFragment fragment, boolean processing) {
		fragment.processingDeleteAnimation = processing;
	}

	/** Shows the lock icon over the cover while the preview is locked. */
	static void updateLockedGuide(FavouriteFragment fragment, boolean locked) {
		if (fragment.lockIconView != null) {
			fragment.lockIconView.setVisibility(locked ? View.VISIBLE : View.INVISIBLE);
		}
	}

	static void setItemCoverEnabled(FavouriteFragment fragment, boolean enabled) {
		if (fragment.currentCoverView != null) {
			fragment.currentCoverView.setEnabled(enabled);
		}
	}

	static void setCoverButtonsEnabled(FavouriteFragment fragment, View coverView, boolean enabled) {
		if (coverView != null) {
			coverView.setClickable(enabled);
			coverView.setLongClickable(enabled);
		}
	}

	/**
	 * Moves the preview's page strip to position (its current page when negative) after delay
	 * milliseconds; mode says which transition asked for it.
	 */
	static void scrollPreview(FavouriteFragment fragment, int mode, int position, long delay, final boolean animate) {
		if (fragment.previewFragment == null || fragment.previewFragment.pagerView == null) {
			return;
		}
		final RecentFragment preview = fragment.previewFragment;
		final int target = position < 0 ? preview.currentIndex : position;
		preview.pagerView.postDelayed(new Runnable() {
			@Override
			public void run() {
				preview.pagerView.setSelection(target, animate);
			}
		}, delay);
	}

	/** Reloads the covers when a change came in while the preview held them. */
	void refreshIfPending() {
		if (this.refreshPending) {
			this.refreshPending = false;
			if (this.recentAdapter != null) {
				this.recentAdapter.notifyDataSetChanged();
			}
		}
	}

	/** Lays the preview back under the current cover. */
	void updatePreviewLayout() {
		if (this.previewLayout != null) {
			this.previewLayout.setTranslationY(0.0f);
			this.previewLayout.requestLayout();
		}
	}

	void showUndoPopup() {
		if (this.undoPopupWindow != null) {
			this.undoPopupWindow.show();
		}
	}
}
