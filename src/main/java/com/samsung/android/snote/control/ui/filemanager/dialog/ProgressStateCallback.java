/*
 * Receives boolean changes of enabled, running and visibility state.
 */
package com.samsung.android.snote.control.ui.filemanager.dialog;

public interface ProgressStateCallback {
    void onEnabledChanged(boolean z);

    void onRunningChanged(boolean z);

    void onVisibilityChanged(boolean z);
}
