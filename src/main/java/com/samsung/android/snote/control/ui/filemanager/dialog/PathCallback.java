/*
 * Callback receiving one chosen path, or two paths with a flag.
 */
package com.samsung.android.snote.control.ui.filemanager.dialog;

public interface PathCallback {
    void onPathChosen(String str);

    void onPathsChosen(String str, String str2, boolean z);
}
