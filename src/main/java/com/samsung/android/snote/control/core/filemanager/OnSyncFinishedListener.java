/*
 * Stored by startRefresh; RefreshHandler calls it once when a sync finishes, then clears it.
 */
package com.samsung.android.snote.control.core.filemanager;

public interface OnSyncFinishedListener {
    void onSyncFinished();
}
