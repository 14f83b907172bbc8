/*
 * Callback run once a RenameTask's rename has finished.
 */
package com.samsung.android.snote.control.ui.filemanager.listener;

public interface RenameListener {
    void onComplete();
}
