/*
 * Callback that receives the checked state of a toggle as a boolean.
 */
package com.samsung.android.snote.control.ui.filemanager.airview;

public interface ToggleCallback
{
	void onStateChanged(boolean pChecked);
}
