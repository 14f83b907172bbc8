/*
 * Callback reporting a selected page index as an int.
 */
package com.samsung.android.snote.control.core.note.settings;

public interface OnPageSelectedListener {
    void onPageSelected(int pageIndex);
}
