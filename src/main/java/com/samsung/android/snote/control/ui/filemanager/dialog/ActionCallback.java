/*
 * Callback with a single no-argument onCompleted notification.
 */
package com.samsung.android.snote.control.ui.filemanager.dialog;

public interface ActionCallback {
    void onCompleted();
}
