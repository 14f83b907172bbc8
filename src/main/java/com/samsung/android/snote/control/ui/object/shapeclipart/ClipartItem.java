/*
 * Clipart entry with a label and selection flags; a locked entry keeps its selection unchanged.
 */
package com.samsung.android.snote.control.ui.object.shapeclipart;

public final class ClipartItem {
	String label;
	boolean locked;
	boolean selected;

	public final void setSelected(boolean boolean1) {
		if (!locked) {
			this.selected = boolean1;
		}
	}

}
