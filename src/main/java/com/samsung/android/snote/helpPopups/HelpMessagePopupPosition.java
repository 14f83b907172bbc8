/*
 * Names nine placements forming a three-by-three grid, listed row by row.
 */
package com.samsung.android.snote.helpPopups;

public enum HelpMessagePopupPosition {
	LeftTop,
	Top,
	RightTop,
	CenterVerticalLeft,
	Center,
	CenterVerticalRight,
	LeftBottom,
	Bottom,
	RightBottom
}
