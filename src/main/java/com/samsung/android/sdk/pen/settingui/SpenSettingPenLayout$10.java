/*
 * Routes stylus hover over the slanted row of pen-type buttons to the one button under the
 * pointer. The button left behind gets hover exit and the new one gets hover enter. The last
 * hovered slot is kept in preIndex between calls, so each event is compared with the one before.
 * The same MotionEvent object has its action rewritten and is sent again to the child views.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

class SpenSettingPenLayout$10 implements View.OnHoverListener
{
    final SpenSettingPenLayout layout;
    /**
     * Slot index of the previous hover event. It starts at 0 and is clamped before use because the
     * pen count may have changed.
     */
    private int preIndex;

    SpenSettingPenLayout$10(SpenSettingPenLayout layout)
    {
        this.layout = layout;
        this.preIndex = 0;
    }

    @Override
    public boolean onHover(View v, MotionEvent event)
    {
        // Maps the hover position onto a pen slot of the slanted pen row
        int curIndex = Math.round((event.getX() - (float) this.layout.mDrawableImg.getIntValueAppliedDensity(50.0F) / this.layout.mDrawableImg.getIntValueAppliedDensity(69.0F) * (this.layout.mDrawableImg.getIntValueAppliedDensity(69.0F) - event.getY())) / this.layout.mDrawableImg.getIntValueAppliedDensity(44.0F));
        // Clamps to the valid slot range 0..mNumberOfPenExist-1.
        if (curIndex < 0)
        {
            curIndex = 0;
        }
        else if (curIndex > this.layout.mNumberOfPenExist - 1)
        {
            curIndex = this.layout.mNumberOfPenExist - 1;
        }
        if (this.preIndex < 0)
        {
            this.preIndex = 0;
        }
        else if (this.preIndex > this.layout.mNumberOfPenExist - 1)
        {
            this.preIndex = this.layout.mNumberOfPenExist - 1;
        }
        View currentView = this.layout.localPenTypeViewGroup.getChildAt(curIndex);
        View preView = this.layout.localPenTypeViewGroup.getChildAt(this.preIndex);
        int cIndex = 0;
        int pIndex = 0;
        // Child order in the view group may differ from mPenTypeView order, so positions are
        // matched by identity; a view that matches nothing leaves index 0.
        for (int i = 0; i < this.layout.mPenTypeView.size(); i++)
        {
            if (currentView == this.layout.mPenTypeView.get(i))
            {
                cIndex = i;
            }
            if (preView == this.layout.mPenTypeView.get(i))
            {
                pIndex = i;
            }
        }
        String string_current_selected = this.layout.mPenTypeView.get(cIndex).getTag().toString();
        String string_previous_selected = this.layout.mPenTypeView.get(pIndex).getTag().toString();
        // On hover exit only the previous button gets the exit, and preIndex is still updated.
        if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT)
        {
            event.setAction(MotionEvent.ACTION_HOVER_EXIT);
            this.layout.mPenTypeView.get(pIndex).dispatchGenericMotionEvent(event);
            this.preIndex = curIndex;
            boolean handled = true;
            return handled;
        }
        else if (curIndex != this.preIndex)
        {
            // A button takes part when the pointer is in the top band (y below 44 scaled units) or
            // its tag equals the current pen name, ignoring case.
            if ((event.getY() < this.layout.mDrawableImg.getIntValueAppliedDensity(44.0F)) || (string_previous_selected.equalsIgnoreCase(this.layout.mSettingInfo.name)))
            {
                event.setAction(MotionEvent.ACTION_HOVER_EXIT);
                this.layout.mPenTypeView.get(pIndex).dispatchGenericMotionEvent(event);
            }
            if ((event.getY() < this.layout.mDrawableImg.getIntValueAppliedDensity(44.0F)) || (string_current_selected.equalsIgnoreCase(this.layout.mSettingInfo.name)))
            {
                event.setAction(MotionEvent.ACTION_HOVER_EXIT);
                this.layout.mPenTypeView.get(pIndex).dispatchGenericMotionEvent(event);
                // The shared event keeps the ENTER action, so the dispatch at the end delivers
                // ENTER to the new button.
                event.setAction(MotionEvent.ACTION_HOVER_ENTER);
                this.layout.mPenTypeView.get(cIndex).sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
            }
        }
        else if ((event.getY() < this.layout.mDrawableImg.getIntValueAppliedDensity(44.0F)) || (string_previous_selected.equalsIgnoreCase(this.layout.mSettingInfo.name)))
        {
            event.setAction(MotionEvent.ACTION_HOVER_ENTER);
            this.layout.mPenTypeView.get(cIndex).dispatchGenericMotionEvent(event);
        }
        // Sends the event, with whatever action it now carries, to the current button; otherwise
        // the previous button is sent an exit.
        if ((event.getY() < this.layout.mDrawableImg.getIntValueAppliedDensity(44.0F)) || (string_current_selected.equalsIgnoreCase(this.layout.mSettingInfo.name)))
        {
            this.layout.mPenTypeView.get(cIndex).dispatchGenericMotionEvent(event);
        }
        else
        {
            event.setAction(MotionEvent.ACTION_HOVER_EXIT);
            this.layout.mPenTypeView.get(pIndex).dispatchGenericMotionEvent(event);
        }
        this.preIndex = curIndex;
        boolean handled = true;
        return handled;
    }
}
