/*
 * Lists the two page orientations: portrait and landscape.
 */
package com.samsung.android.snote.control.core.calendar;

public enum Orientation {

	PORTRAIT, LANDSCAPE
}
