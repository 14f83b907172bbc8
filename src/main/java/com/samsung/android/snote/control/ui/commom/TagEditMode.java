/*
 * States a tag screen can be in: NONE, DELETE or EDIT.
 */
package com.samsung.android.snote.control.ui.commom;

public enum TagEditMode {
	NONE, DELETE, EDIT;
}
