/*
 * Keeps touch streams well formed. A MOVE or UP that arrives without an earlier DOWN is rewritten
 * in place into a DOWN, so handlers reading the event after check() see a gesture start. DOWN sets
 * mIsTouchDownPressed and UP clears it.
 */
package com.samsung.android.sdk.pen.engine;

import android.view.MotionEvent;

public class SpenControlBase$CTransactionTouchEvent {
    protected boolean mIsTouchDownPressed = false;

    public void check(MotionEvent ev) {
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        if ((action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) && !this.mIsTouchDownPressed) {
            // An UP without a DOWN becomes a DOWN and leaves the flag set, so the following MOVE
            // passes unchanged.
            ev.setAction(MotionEvent.ACTION_DOWN);
            action = MotionEvent.ACTION_DOWN;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                this.mIsTouchDownPressed = true;
                return;
            case MotionEvent.ACTION_UP:
                this.mIsTouchDownPressed = false;
                return;
            default:
                return;
        }
    }
}
