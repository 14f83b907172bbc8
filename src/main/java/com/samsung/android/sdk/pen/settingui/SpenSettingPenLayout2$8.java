/*
 * Touch handler for the slanted pen-type row. On finger lift it turns the touch point into a slot,
 * clamps the slot to the list, and selects the pen whose view sits at that position in the view
 * group. Every event also stops the parent from intercepting, except a lift ignored during a
 * preset click.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.MotionEvent;
import android.view.View;

class SpenSettingPenLayout2$8 implements View.OnTouchListener {
    final SpenSettingPenLayout2 penLayout;

    SpenSettingPenLayout2$8(SpenSettingPenLayout2 layout) {
        this.penLayout = layout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // A lift during a preset click is consumed, and no pen is selected.
            if (this.penLayout.isPresetClicked) {
                return true;
            }
            int PenIndex;
            int i;
            float mX = event.getX();
            float mY = event.getY();
            // Taking the scaled values as 65, 89, 21 and 56, a lift at x=100, y=89 gives
            // countX=121 and slot 2. At y=0 the slant subtracts 65, giving 56 and slot 1.
            float ratio = ((float) this.penLayout.mDrawableImg.getIntValueAppliedDensity(65.0f)) / ((float) this.penLayout.mDrawableImg.getIntValueAppliedDensity(89.0f));
            // Map the touch point on the slanted pen row to a pen slot
            float countX = mX - (((float) this.penLayout.mDrawableImg.getIntValueAppliedDensity(89.0f)) - mY) * ratio + ((float) this.penLayout.mDrawableImg.getIntValueAppliedDensity(21.0f));
            int idx = (int) (countX / this.penLayout.mDrawableImg.getIntValueAppliedDensity(56.0f));
            if (idx < 0) {
                PenIndex = 0;
            } else {
                PenIndex = idx > this.penLayout.mPenTypeView.size() + -1 ? this.penLayout.mPenTypeView.size() - 1 : idx;
            }
            // Slots past the number of existing pens are consumed without selecting anything.
            if (PenIndex >= this.penLayout.mNumberOfPenExist) {
                return true;
            }
            View penTypeV = this.penLayout.localPenTypeViewGroup.getChildAt(PenIndex);
            // Matching is by identity, so only the mPenTypeView entry that is the same view object
            // as the child gets selected.
            for (i = 0; i < this.penLayout.mPenTypeView.size(); i++) {
                if (penTypeV == this.penLayout.mPenTypeView.get(i)) {
                    this.penLayout.penSelectIndex(i);
                }
            }
        }
        this.penLayout.requestDisallowInterceptTouchEvent(true);
        return true;
    }
}
