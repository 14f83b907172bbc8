package com.samsung.android.snote.control.ui.note.actionbar;

/*
 *  Option list(More option) item representation
 *  label - Name of the option
 *  iconId - icon id
 *  actionId - id of action related to option menu item
 */
final class OptionListItem {
    String label;
    int iconId;
    int actionId;

    private OptionListItem() {
    }

    /**
     * Package constructor so callers outside this class can create items; the byte value is
     * ignored.
     */
    OptionListItem(byte b) {
        this();
    }
}
