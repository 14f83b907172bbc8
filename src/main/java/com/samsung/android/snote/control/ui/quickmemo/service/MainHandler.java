package com.samsung.android.snote.control.ui.quickmemo.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The screen-off memo's steps on the main thread: 5 starts the entry animation, 6 starts closing
 * (obj is a CloseInfo), 7 ends the closing animation (CloseInfo), 8 plays the exit of a saved memo,
 * 9 the exit of a memo closed without saving, 10 closes after the pen went back in, 11 plays the
 * pen-insert exit.
 */
final class MainHandler extends Handler {
    final InstantMemo_Service service;

    MainHandler(InstantMemo_Service service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        CloseInfo info = msg.obj instanceof CloseInfo ? (CloseInfo) msg.obj : null;
        switch (msg.what) {
        case 5:
            service.startStartingAnimation();
            break;
        case 6:
            service.startClosingAnimation(info.penInserted, info.emptyMemo, info.sleep);
            break;
        case 7:
            service.onClosingAnimationEnd(info.penInserted, info.emptyMemo, info.sleep);
            break;
        case 8:
            service.notPenAttachSaveCloseAnimation(true);
            break;
        case 9:
            service.notPenAttachEmptyCloseAnimation();
            break;
        case 10:
            service.closeAfterPenAttachAnimation();
            break;
        case 11:
            service.startPenAttachCloseAnimation();
            break;
        default:
            break;
        }
    }
}
