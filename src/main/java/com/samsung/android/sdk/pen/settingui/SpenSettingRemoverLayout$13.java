/*
 * Stops the minus button's hold-to-repeat size decrease once the touch ends, is cancelled, or
 * leaves the button.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.MotionEvent;
import android.view.View;

class SpenSettingRemoverLayout$13 implements View.OnTouchListener

{

    final SpenSettingRemoverLayout removerLayout;



    SpenSettingRemoverLayout$13(SpenSettingRemoverLayout spensettingremoverlayout)

    {

        removerLayout = spensettingremoverlayout;

    }



    @Override

    public boolean onTouch(View view, MotionEvent motionevent)

    {

        int i = motionevent.getAction();

        // The bounds test compares the event coordinates with the minus button's width and height,
        // so dragging a finger off the button also ends the repeat. Returning false leaves the
        // button's own click and long-click handling to run.
        if(i == MotionEvent.ACTION_UP || i == MotionEvent.ACTION_CANCEL || motionevent.getX() < 0.0F || motionevent.getY() < 0.0F || motionevent.getX() > (float)removerLayout.mCutterMinusButton.getWidth() || motionevent.getY() > (float)removerLayout.mCutterMinusButton.getHeight())

            if(removerLayout.mAutoDecrement)

            {

                removerLayout.mCutterMinusButton.setSelected(false);

                removerLayout.mAutoDecrement = false;

            }

        return false;

    }

}
