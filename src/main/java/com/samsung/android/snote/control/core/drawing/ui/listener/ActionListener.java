/*
 * Callback with no arguments, fired through onAction.
 */
package com.samsung.android.snote.control.core.drawing.ui.listener;

public interface ActionListener
{
	void onAction();
}
