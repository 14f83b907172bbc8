package com.samsung.android.snote.control.ui.filemanager;

/**
 * The list helper of a category screen, handed on through CategoryUiHelper while the screen shows.
 */
final class ListCategoryFragment {
	final UserCategoryActivity activity;

	ListCategoryFragment(UserCategoryActivity activity) {
		this.activity = activity;
	}
}
