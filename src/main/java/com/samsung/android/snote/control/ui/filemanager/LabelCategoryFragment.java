package com.samsung.android.snote.control.ui.filemanager;

/**
 * The label helper of a category screen, handed on through CategoryUiHelper while the screen shows.
 */
final class LabelCategoryFragment {
	final UserCategoryActivity activity;

	LabelCategoryFragment(UserCategoryActivity activity) {
		this.activity = activity;
	}
}
