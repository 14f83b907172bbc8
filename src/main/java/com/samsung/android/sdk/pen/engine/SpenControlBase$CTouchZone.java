/*
 * Maps a frame rectangle to the touch areas around it and finds which one a point hits. The
 * constructor sets a zone unit of 7 dp, or 12 dp when SpenContextMenu.getType() is 1, and converts
 * it to pixels. getRect builds the area for one position into a single reused RectF, so each
 * result must be used before the next call. checkTouchPosition walks positions 0 to 9 in order and
 * writes the first allowed hit into a CTouchState.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.samsung.android.sdk.pen.document.SpenObjectBase;

public class SpenControlBase$CTouchZone {
    final SpenControlBase control;
    private final RectF mTempTouchZone;
    float mZoneSize;

    SpenControlBase$CTouchZone(SpenControlBase spenControlBase) {
        this.control = spenControlBase;
        this.mTempTouchZone = new RectF();
        this.mZoneSize = 7.0f;
        if (SpenContextMenu.getType() == 1) {
            this.mZoneSize = 12.0f;
        }
        DisplayMetrics dm = this.control.mControlBaseContext.getResources().getDisplayMetrics();
        // applyDimension turns the dp unit into pixels; for example, 7 dp at density 2 gives 14.
        this.mZoneSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.mZoneSize, dm);
    }

    // Position 0 is the rotate handle above the frame, 1-8 the resize handles, 9 the whole frame.
    RectF getRect(int position, RectF rect) {
        int rectWidth = (int) Math.abs(rect.width());
        int rectHeight = (int) Math.abs(rect.height());
        boolean isXlessTouchZone = false;
        boolean isYlessTouchZone = false;
        // leftZoneMargin is used as every handle's horizontal reach into the frame, and
        // rightZoneMargin as the vertical reach.
        float leftZoneMargin = this.mZoneSize * 1.5f;
        float rightZoneMargin = this.mZoneSize * 1.5f;
        // With a unit of 14, a width of 30 is below 42, so the frame is flagged narrow. A width of
        // 60 shrinks the reach to 60/4 = 15 instead of 21, and a width of 100 keeps 21.
        if (((float) rectWidth) < this.mZoneSize * 3.0f) {
            isXlessTouchZone = true;
        } else if (((float) rectWidth) <= this.mZoneSize * 6.0f) {
            leftZoneMargin = (float) (rectWidth / 4);
        }
        if (((float) rectHeight) < this.mZoneSize * 3.0f) {
            isYlessTouchZone = true;
        } else if (((float) rectHeight) <= this.mZoneSize * 6.0f) {
            rightZoneMargin = (float) (rectHeight / 4);
        }
        // The top middle handle reaches 2 units outside the frame; the corners and the other edge
        // handles reach 3 units, the unit plus this margin.
        float outOfFrameMargin = this.mZoneSize * 2.0f;
        switch (position) {
            case 0:
                // The rotate zone is 3 units wide and centred on the frame. It spans from 5 units
                // plus 30 above the top edge down to half a unit plus 30 above it; with a unit of
                // 14 and a top of 200, y runs from 100 to 163.
                this.mTempTouchZone.set((rect.left + ((rect.right - rect.left) / 2.0f)) - (this.mZoneSize * 1.5f), rect.top - (this.mZoneSize * 4.0f * 1.5f) - 30.0f + this.mZoneSize, (rect.left + ((rect.right - rect.left) / 2.0f)) + (this.mZoneSize * 1.5f), rect.top - (this.mZoneSize * 1.5f) - 30.0f + this.mZoneSize);
                break;
            case 1:
                this.mTempTouchZone.set((rect.left - this.mZoneSize) - outOfFrameMargin, (rect.top - this.mZoneSize) - outOfFrameMargin, leftZoneMargin + rect.left, rightZoneMargin + rect.top);
                break;
            case 2:
                this.mTempTouchZone.set(rect.centerX() - leftZoneMargin, rect.top - outOfFrameMargin, rect.centerX() + leftZoneMargin, rect.top + rightZoneMargin);
                if (isXlessTouchZone) {
                    // An empty RectF never contains a point, so this middle handle drops out of
                    // the hit test on a narrow frame.
                    this.mTempTouchZone.set(0.0f, 0.0f, 0.0f, 0.0f);
                    break;
                }
                break;
            case 3:
                this.mTempTouchZone.set(rect.right - leftZoneMargin, (rect.top - this.mZoneSize) - outOfFrameMargin, (rect.right + this.mZoneSize) + outOfFrameMargin, rect.top + rightZoneMargin);
                break;
            case 4:
                this.mTempTouchZone.set((rect.left - this.mZoneSize) - outOfFrameMargin, rect.centerY() - rightZoneMargin, rect.left + leftZoneMargin, rect.centerY() + rightZoneMargin);
                if (isYlessTouchZone) {
                    this.mTempTouchZone.set(0.0f, 0.0f, 0.0f, 0.0f);
                    break;
                }
                break;
            case 5:
                this.mTempTouchZone.set(rect.right - leftZoneMargin, rect.centerY() - rightZoneMargin, (rect.right + this.mZoneSize) + outOfFrameMargin, rect.centerY() + rightZoneMargin);
                if (isYlessTouchZone) {
                    this.mTempTouchZone.set(0.0f, 0.0f, 0.0f, 0.0f);
                    break;
                }
                break;
            case 6:
                this.mTempTouchZone.set((rect.left - this.mZoneSize) - outOfFrameMargin, rect.bottom - rightZoneMargin, rect.left + leftZoneMargin, (rect.bottom + this.mZoneSize) + outOfFrameMargin);
                break;
            case 7:
                this.mTempTouchZone.set(rect.centerX() - leftZoneMargin, rect.bottom - rightZoneMargin, rect.centerX() + leftZoneMargin, (rect.bottom + this.mZoneSize) + outOfFrameMargin);
                if (isXlessTouchZone) {
                    this.mTempTouchZone.set(0.0f, 0.0f, 0.0f, 0.0f);
                    break;
                }
                break;
            case 8:
                this.mTempTouchZone.set(rect.right - leftZoneMargin, rect.bottom - rightZoneMargin, rect.right + this.mZoneSize + outOfFrameMargin, (rect.bottom + this.mZoneSize) + outOfFrameMargin);
                break;
            case 9:
                // Position 9 is tested after all the handles, so a point inside an allowed handle
                // zone goes to that handle first.
                this.mTempTouchZone.set(rect.left, rect.top, rect.right, rect.bottom);
                break;
        }
        return this.mTempTouchZone;
    }

    protected void checkTouchPosition(RectF objRect, int x, int y, SpenObjectBase object, SpenControlBase$CTouchState touchState) {
        touchState.reset();
        // A frame thinner than 1e-4 in either direction gets no zone, so the state stays at -1.
        if (objRect.width() < 1.0E-4f || objRect.height() < 1.0E-4f) {
            return;
        }
        for (int i = 0; i < 10; i++) {
            // A hit is skipped, and the search goes on, in three cases: the rotate zone when the
            // object is not rotatable, any resize handle when getResizeOption() is 2, and the four
            // middle-edge handles when the control is a SpenControlList.
            if (getRect(i, objRect).contains((float) x, (float) y) && ((i != 0 || object.isRotatable()) && ((i <= 0 || i > 8 || object.getResizeOption() != 2) && (!(this.control instanceof SpenControlList) || (i != 2 && i != 4 && i != 5 && i != 7))))) {
                touchState.mState = i;
                // With mStyle 1 or 2 only the move zone counts. Any other first hit clears the
                // state to -1 and ends the search without trying position 9.
                if (!(this.control.mStyle == 2 || this.control.mStyle == 1) || touchState.mState == 9) {
                    return;
                }
                touchState.mState = -1;
                return;
            }
        }
    }
}
