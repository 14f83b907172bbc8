/*
 * Lists the delete confirmation dialog styles: none, one button or two buttons.
 */
package com.samsung.android.snote.control.core.common;

public enum DeleteDialogStyle {
	DELETE_DIALOG_STYLE_NONE, // 0
	DELETE_DIALOG_STYLE_1_BUTTON, // 1
	DELETE_DIALOG_STYLE_2_BUTTON 
}
