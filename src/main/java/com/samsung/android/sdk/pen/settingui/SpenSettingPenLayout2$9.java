/*
 * Hover handler for the pen-type row that maps the pointer to a slot with the same slanted formula
 * as the touch handler. It remembers the last slot in preIndex. When the slot changes, it sends
 * hover exit to the old view and an accessibility hover-enter to the new one. It then forwards the
 * event to the current slot's view.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

class SpenSettingPenLayout2$9 implements View.OnHoverListener {
    final SpenSettingPenLayout2 penLayout;
    private int preIndex;

    SpenSettingPenLayout2$9(SpenSettingPenLayout2 layout) {
        this.penLayout = layout;
        this.preIndex = 0;
    }

    @Override
    public boolean onHover(View v, MotionEvent event) {
        float mX = event.getX();
        float mY = event.getY();
        float ratio = ((float) this.penLayout.mDrawableImg.getIntValueAppliedDensity(65.0f)) / ((float) this.penLayout.mDrawableImg.getIntValueAppliedDensity(89.0f));
        // Map the hover point on the slanted pen row to a pen slot
        float countX = mX - (((float) this.penLayout.mDrawableImg.getIntValueAppliedDensity(89.0f)) - mY) * ratio + ((float) this.penLayout.mDrawableImg.getIntValueAppliedDensity(21.0f));
        int idx = (int) (countX / this.penLayout.mDrawableImg.getIntValueAppliedDensity(56.0f));
        if (idx < 0) {
            idx = 0;
        } else if (idx > this.penLayout.mPenTypeView.size() + -1) {
            idx = this.penLayout.mPenTypeView.size() - 1;
        }
        // Clamped so that a stored index left over from a longer list still falls within the
        // current one.
        if (this.preIndex < 0) {
            this.preIndex = 0;
        } else if (this.preIndex > this.penLayout.mPenTypeView.size() + -1) {
            this.preIndex = this.penLayout.mPenTypeView.size() - 1;
        }
        if (idx != this.preIndex) {
            // The incoming event is rewritten in place, so the caller sees its action changed.
            event.setAction(MotionEvent.ACTION_HOVER_EXIT);
            this.penLayout.mPenTypeView.get(this.preIndex).dispatchGenericMotionEvent(event);
            event.setAction(MotionEvent.ACTION_HOVER_ENTER);
            this.penLayout.mPenTypeView.get(idx).sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
        }
        // After a slot change this dispatch carries HOVER_ENTER; otherwise the event's own action
        // passes through.
        this.penLayout.mPenTypeView.get(idx).dispatchGenericMotionEvent(event);
        this.preIndex = idx;
        return true;
    }
}
