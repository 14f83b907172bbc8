/*
 * Two onToggle overloads: one bare, one taking an active flag.
 */
package com.samsung.android.snote.control.core.note.settings;

public interface OnToggleListener {
	void onToggle();
	void onToggle(boolean active);
}
