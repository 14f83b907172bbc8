/*
 * Called once by RefreshHandler on a dismiss message, then cleared.
 */
package com.samsung.android.snote.control.core.filemanager;

public interface OnRefreshDoneListener {
    void onDone();
}
