package com.samsung.android.snote.control.ui.note.actionbar;

/**
 * Receives the chosen option action id and reports state that gates actions 2 and 3.
 */
public abstract interface OptionPopupCallback {
    abstract void onOptionSelected(int i);

	abstract boolean isBusy();
	abstract boolean isVisibleOption();

	// The option choices as the note action bar's menu listener answers them.
	boolean hasPageCover();
	boolean isMaxCount();
	void onMenuItemSelected(int id);
}
