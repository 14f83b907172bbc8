package com.samsung.android.snote.control.core.filemanager;

/**
 * Told when a category screen's list enters or leaves selection mode, or its selection changes.
 */
public interface ModeChangeListener {
	void onChangeMode();
}
