/*
 * Plain holder of one tag's index, name and checked state.
 */
package com.samsung.android.snote.control.ui.commom;

final class TagItem2 {

	public int index;

	public String name;
	public boolean checked;
}
