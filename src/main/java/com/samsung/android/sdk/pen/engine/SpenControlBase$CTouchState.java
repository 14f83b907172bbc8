/*
 * Records which touch zone of the control is held and which object it belongs to, with -1 in both
 * fields meaning nothing is pressed. The state numbers match the positions of CTouchZone.getRect:
 * 0 is the rotate handle, 1 to 8 the resize handles and 9 the move area.
 */
package com.samsung.android.sdk.pen.engine;

public class SpenControlBase$CTouchState {
    public int mState;
    public int mTouchedObjectIndex;

    SpenControlBase$CTouchState() {
        reset();
    }

    void reset() {
        this.mState = -1;
        this.mTouchedObjectIndex = -1;
    }

    boolean isResizeZonePressed() {
        return this.mState > 0 && this.mState <= 8;
    }

    boolean isCornerZonePressed() {
        // The corners are 1, 3, 6 and 8. The edges are 2 and 7 for top and bottom, and 4 and 5 for
        // left and right.
        return this.mState == 1 || this.mState == 3 || this.mState == 6 || this.mState == 8;
    }

    boolean isHorizontalResizeZonePressed() {
        return this.mState == 4 || this.mState == 5;
    }

    boolean isVerticalResizeZonePressed() {
        return this.mState == 2 || this.mState == 7;
    }

    boolean isMoveZonePressed() {
        return this.mState == 9;
    }

    boolean isRotateZonePressed() {
        return this.mState == 0;
    }

    boolean isPressed() {
        return this.mState != -1;
    }
}
