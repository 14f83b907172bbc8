package com.samsung.android.sdk.pen.settingui;

import android.view.View;

/**
 * Any tapped cutter type view is passed to cutterTypeSetting.
 */
class SpenSettingRemoverLayout$16 implements View.OnClickListener

{

    final SpenSettingRemoverLayout this$0;



    SpenSettingRemoverLayout$16(SpenSettingRemoverLayout spensettingremoverlayout)

    {

        this$0 = spensettingremoverlayout;

    }



    @Override

    public void onClick(View view)

    {

        this$0.cutterTypeSetting(view);

    }

}
