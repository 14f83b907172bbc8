/*
 * Stops the plus button's hold-to-repeat size increase once the touch ends, is cancelled, or
 * leaves the button.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.MotionEvent;
import android.view.View;

class SpenSettingRemoverLayout$10 implements View.OnTouchListener

{

    final SpenSettingRemoverLayout removerLayout;



    SpenSettingRemoverLayout$10(SpenSettingRemoverLayout spensettingremoverlayout)

    {

        removerLayout = spensettingremoverlayout;

    }



    @Override

    public boolean onTouch(View view, MotionEvent motionevent)

    {

        int i = motionevent.getAction();

        // The bounds test compares the event coordinates with the plus button's width and height,
        // so dragging a finger off the button also ends the repeat. Returning false leaves the
        // button's own click and long-click handling to run.
        if(i == MotionEvent.ACTION_UP || i == MotionEvent.ACTION_CANCEL || motionevent.getX() < 0.0F || motionevent.getY() < 0.0F || motionevent.getX() > (float)removerLayout.mCutterPlusButton.getWidth() || motionevent.getY() > (float)removerLayout.mCutterPlusButton.getHeight())

            if(removerLayout.mAutoIncrement)

            {

                removerLayout.mCutterPlusButton.setSelected(false);

                removerLayout.mAutoIncrement = false;

            }

        return false;

    }

}
