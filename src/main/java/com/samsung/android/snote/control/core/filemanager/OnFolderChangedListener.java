/*
 * Callback that refreshPath fires once, passing its directory with a trailing slash.
 */
package com.samsung.android.snote.control.core.filemanager;

public interface OnFolderChangedListener {
    void onFolderChanged(String str);
}
