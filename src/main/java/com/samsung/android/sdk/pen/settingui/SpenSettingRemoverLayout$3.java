package com.samsung.android.sdk.pen.settingui;

import android.view.View;

/**
 * The clear-all button notifies the listener, if one is set, then hides the layout (8 is GONE).
 */
class SpenSettingRemoverLayout$3 implements View.OnClickListener

{

    final SpenSettingRemoverLayout this$0;



    SpenSettingRemoverLayout$3(SpenSettingRemoverLayout spensettingremoverlayout)

    {

        this$0 = spensettingremoverlayout;

    }



    @Override

    public void onClick(View view)

    {

        if(this$0.mCutterListener != null)

            this$0.mCutterListener.onClearAll();

        this$0.setVisibility(View.GONE);

    }

}
