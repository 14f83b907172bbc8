package com.samsung.android.sdk.pen.settingui;

import android.view.View;

/**
 * Hides the layout (8 is GONE).
 */
class SpenSettingRemoverLayout$6 implements View.OnClickListener

{

    final SpenSettingRemoverLayout this$0;



    SpenSettingRemoverLayout$6(SpenSettingRemoverLayout spensettingremoverlayout)

    {

        this$0 = spensettingremoverlayout;

    }



    @Override

    public void onClick(View view)

    {

        this$0.setVisibility(View.GONE);

    }

}
