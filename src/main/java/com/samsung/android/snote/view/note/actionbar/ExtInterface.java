package com.samsung.android.snote.view.note.actionbar;

/**
 * What the extended toolbar (ExtToolBarView) hands to its screen besides ToolBarListener: the
 * insert button and the choice of selection mode.
 */
public interface ExtInterface {
	void onInsertClicked();

	void onSelectionModeSelected();
}
