/*
 * Contract for reporting that an item changed, given as an int and a boolean.
 */
package com.samsung.android.snote.control.ui.filemanager;

public interface ItemChangeListener {
    void onItemChanged(final int p0, final boolean p1);
}
