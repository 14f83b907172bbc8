package com.samsung.android.sdk.pen.settingui;

import android.view.View;

/**
 * A long press on the minus button starts repeated decrements through RptUpdater.
 */
class SpenSettingRemoverLayout$12 implements View.OnLongClickListener

{

    final SpenSettingRemoverLayout this$0;



    SpenSettingRemoverLayout$12(SpenSettingRemoverLayout spensettingremoverlayout)

    {

        this$0 = spensettingremoverlayout;

    }



    @Override

    public boolean onLongClick(View view)

    {

        // The flag must be set before posting, because RptUpdater checks it on each run and stops
        // once it is false.
        this$0.mAutoDecrement = true;

        this$0.mCutterMinusButton.setSelected(true);

        this$0.repeatUpdateHandler.post(new SpenSettingRemoverLayout$RptUpdater(this$0));

        return true;

    }

}
