package com.samsung.android.sdk.pen.engine;

import android.view.MotionEvent;

/**
 * Normalizes touch streams that arrive without a preceding down event.
 */
public class SpenControlBase$CTransactionTouchEvent {
    protected boolean mIsTouchDownPressed = false;

    public void check(MotionEvent ev) {
        int action = ev.getAction() & 255;
        // A move or up with no prior down is rewritten in place into a down, so handlers always
        // see a down first.
        if ((action == 2 || action == 1) && !this.mIsTouchDownPressed) {
            ev.setAction(0);
            action = 0;
        }
        switch (action) {
            case 0:
                this.mIsTouchDownPressed = true;
                return;
            case 1:
                this.mIsTouchDownPressed = false;
                return;
            default:
                return;
        }
    }
}
