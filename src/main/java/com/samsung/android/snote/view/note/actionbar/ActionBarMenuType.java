/*
 * Lists the kinds of action bar menus and dialogs as enum constants.
 */
package com.samsung.android.snote.view.note.actionbar;

/**
 * ActionBar menu types items.
 */
public enum ActionBarMenuType {
	INSERT_MENU,
	PAGE_OPTIONS_MENU,
	STATIC_STATE_DIALOG,
	ZOOM_PAD,
	NO_OPTIONS,
	MORE_MENU,
	INSERT_LIST_DIALOG
}
