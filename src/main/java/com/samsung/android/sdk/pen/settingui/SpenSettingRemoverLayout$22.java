package com.samsung.android.sdk.pen.settingui;

import android.view.MotionEvent;
import android.view.View;

class SpenSettingRemoverLayout$22 implements View.OnTouchListener

{

    final SpenSettingRemoverLayout this$0;



    SpenSettingRemoverLayout$22(SpenSettingRemoverLayout spensettingremoverlayout)

    {

        this$0 = spensettingremoverlayout;

    }



    @Override

    public boolean onTouch(View view, MotionEvent motionevent)

    {

        switch(motionevent.getAction())

        {

        case MotionEvent.ACTION_DOWN:

            this$0.mCutterType02.setImageDrawable(this$0.mDrawableImg.setDrawableImg("snote_eraser_popup_text_press"));

            break;



        case MotionEvent.ACTION_UP:

            this$0.mCutterType02.setImageDrawable(this$0.mDrawableImg.setDrawableImg("snote_eraser_popup_text"));

            break;



        default:

            return false;

        }

        return false;

    }

}
