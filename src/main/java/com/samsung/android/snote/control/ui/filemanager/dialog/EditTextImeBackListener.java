/*
 * Callback that receives a CustomEditText when onImeBack fires.
 */
package com.samsung.android.snote.control.ui.filemanager.dialog;

public interface EditTextImeBackListener {
	public void onImeBack(CustomEditText ctrlEditText);
}
