/*
 * Callback for reporting a chosen path and for asking the listener to refresh.
 */
package com.samsung.android.snote.control.ui.filemanager;

public interface FileManagerCallback {
    void onPathSelected(String str);

    void refresh();
}
