package com.samsung.android.snote.control.ui.filemanager;

/**
 * Listener for item selection changes.
 */
interface SelectionListener {

    /**
     * @param position Position of the item.
     * @param checked Selection state of the item.
     */
    void onItemChecked(final int position, final boolean checked);

}
