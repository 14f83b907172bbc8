package com.samsung.android.sdk.pen.settingui;

import android.view.MotionEvent;
import android.view.View;

class SpenSettingPenLayout$8 implements View.OnTouchListener {
    final SpenSettingPenLayout layout;

    SpenSettingPenLayout$8(SpenSettingPenLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        // The touch position is mapped onto a pen slot of the slanted pen row the same way the
        // hover listener maps it, and the pen in that slot is selected.
        int curIndex = Math.round((event.getX() - (float) this.layout.mDrawableImg.getIntValueAppliedDensity(50.0F)
                / this.layout.mDrawableImg.getIntValueAppliedDensity(69.0F)
                * (this.layout.mDrawableImg.getIntValueAppliedDensity(69.0F) - event.getY()))
                / this.layout.mDrawableImg.getIntValueAppliedDensity(44.0F));
        if (curIndex < 0) {
            curIndex = 0;
        } else if (curIndex > this.layout.mNumberOfPenExist - 1) {
            curIndex = this.layout.mNumberOfPenExist - 1;
        }
        View touched = this.layout.localPenTypeViewGroup.getChildAt(curIndex);
        for (int i = 0; i < this.layout.mPenTypeView.size(); i++) {
            if (touched == this.layout.mPenTypeView.get(i)) {
                this.layout.penSelectIndex(i);
                break;
            }
        }
        return true;
    }
}
