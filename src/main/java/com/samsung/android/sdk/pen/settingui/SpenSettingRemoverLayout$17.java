/*
 * Consumes every hover event over its view by returning true, so hover is not passed on to other
 * handlers.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.MotionEvent;
import android.view.View;

class SpenSettingRemoverLayout$17 implements android.view.View.OnHoverListener

{

    final SpenSettingRemoverLayout removerLayout;



    SpenSettingRemoverLayout$17(SpenSettingRemoverLayout spensettingremoverlayout)

    {

        removerLayout = spensettingremoverlayout;

    }



    @Override

    public boolean onHover(View view, MotionEvent motionevent)

    {

        return true;

    }

}
