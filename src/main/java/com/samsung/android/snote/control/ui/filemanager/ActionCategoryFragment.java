package com.samsung.android.snote.control.ui.filemanager;

/**
 * The action memo helper of a category screen, handed on through CategoryUiHelper while the screen shows.
 */
final class ActionCategoryFragment {
	final UserCategoryActivity activity;

	ActionCategoryFragment(UserCategoryActivity activity) {
		this.activity = activity;
	}
}
