/*
 * Swaps the second cutter type image to its pressed drawable on touch-down and back to the normal
 * one on touch-up.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.MotionEvent;
import android.view.View;

class SpenSettingRemoverLayout$22 implements View.OnTouchListener

{

    final SpenSettingRemoverLayout removerLayout;



    SpenSettingRemoverLayout$22(SpenSettingRemoverLayout spensettingremoverlayout)

    {

        removerLayout = spensettingremoverlayout;

    }



    @Override

    public boolean onTouch(View view, MotionEvent motionevent)

    {

        // Other actions, including move and cancel, leave the image as it is. Every path returns
        // false, so the view still handles the click itself.
        switch(motionevent.getAction())

        {

        case MotionEvent.ACTION_DOWN:

            removerLayout.mCutterType02.setImageDrawable(removerLayout.mDrawableImg.setDrawableImg("snote_eraser_popup_text_press"));

            break;



        case MotionEvent.ACTION_UP:

            removerLayout.mCutterType02.setImageDrawable(removerLayout.mDrawableImg.setDrawableImg("snote_eraser_popup_text"));

            break;



        default:

            return false;

        }

        return false;

    }

}
