package com.samsung.android.snote.control.ui.filemanager;

/**
 * The notes helper of a category screen, handed on through CategoryUiHelper while the screen shows.
 */
final class NotesCategoryFragment {
	final UserCategoryActivity activity;

	NotesCategoryFragment(UserCategoryActivity activity) {
		this.activity = activity;
	}
}
