/*
 * Receives whether the sort dialog was confirmed and the combined sort value.
 */
package com.samsung.android.snote.control.ui.filemanager.dialog;

public interface SortConfirmListener {
    void onSortConfirmed(final boolean confirmed, final int sortOrder);
}
