/*
 * On LABEL_HIDE, marks the controller idle and refreshes the label, so the next draw leaves out
 * the thumb. It runs on the looper of the thread that created it.
 */
package com.samsung.android.snote.view.filemanager.timeline;

import android.os.Handler;
import android.os.Message;

final class ScrollHideHandler extends Handler {
    private final QuickScrollController controller;

    ScrollHideHandler(QuickScrollController controller) {
        this.controller = controller;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case QuickScrollController.LABEL_HIDE:
                this.controller.idle = true;
                this.controller.updateLabel();
                break;
        }
    }
}
