package com.samsung.android.snote.control.ui.filemanager;

import android.os.Bundle;

/**
 * Makes the list that a category screen shows for a folder.
 */
final class FileListFragmentFactory {

	private FileListFragmentFactory() {
	}

	static CategoryFragment newInstance(String path, int mode) {
		CategoryFragment fragment = new CategoryFragment();
		Bundle args = new Bundle();
		args.putString("path", path);
		args.putInt("mode", mode);
		fragment.setArguments(args);
		return fragment;
	}
}
