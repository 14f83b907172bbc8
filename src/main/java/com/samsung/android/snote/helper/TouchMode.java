/*
 * Three touch gesture states: none, a drag, or a zoom.
 */
package com.samsung.android.snote.helper;

public enum TouchMode {
	NONE, DRAG, ZOOM
};
