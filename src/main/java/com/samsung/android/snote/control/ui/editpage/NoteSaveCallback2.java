/*
 * Callback contract for saving a note, given its path, name, title, option, size and mode.
 */
package com.samsung.android.snote.control.ui.editpage;

public interface NoteSaveCallback2
{
	public abstract boolean onSave(String filePath, String fileName, String title, String option, int width, int height, int mode);
}
