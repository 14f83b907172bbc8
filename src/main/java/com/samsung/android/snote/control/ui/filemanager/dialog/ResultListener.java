/*
 * Receives two strings; ThumbLoadTask passes its result and path.
 */
package com.samsung.android.snote.control.ui.filemanager.dialog;

public interface ResultListener {
    void onResult(String str, String str2);
}
