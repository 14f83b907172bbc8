package com.samsung.android.snote.control.ui.filemanager;

import android.app.ActionBar;
import android.app.Activity;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.filemanager.CategoryRegistry;

/**
 * The open category screen's helpers and folder, and its action bar: the category's title, with
 * the count of picked items under it while there are any.
 */
final class CategoryUiHelper {
	static NotesCategoryFragment notesHelper;
	static ActionCategoryFragment actionHelper;
	static String currentPath;

	private CategoryUiHelper() {
	}

	static void setNotesHelper(NotesCategoryFragment helper) {
		notesHelper = helper;
	}

	static void setActionHelper(ActionCategoryFragment helper) {
		actionHelper = helper;
	}

	static void setCurrentPath(String path) {
		currentPath = path;
	}

	static void updateActionBar(Activity activity, ActionBar actionBar, String title) {
		if (actionBar == null) {
			return;
		}
		actionBar.setTitle(title);
		int selected = CategoryRegistry.selectedPaths.size();
		actionBar.setSubtitle(selected == 0 ? null : activity.getString(R.string.string_pd_selected, selected));
	}
}
