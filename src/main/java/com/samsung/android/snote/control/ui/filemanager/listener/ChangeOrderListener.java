/*
 * Callback told whether a ChangeOrderTask moved an item, once it finishes or is cancelled.
 */
package com.samsung.android.snote.control.ui.filemanager.listener;

public interface ChangeOrderListener {
    void onFinished(boolean changed);
}
