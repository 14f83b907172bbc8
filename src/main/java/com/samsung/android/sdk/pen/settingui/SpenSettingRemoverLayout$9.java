package com.samsung.android.sdk.pen.settingui;

import android.view.View;

/**
 * A long press on the plus button starts repeated increments through RptUpdater.
 */
class SpenSettingRemoverLayout$9 implements View.OnLongClickListener

{

    final SpenSettingRemoverLayout this$0;



    SpenSettingRemoverLayout$9(SpenSettingRemoverLayout spensettingremoverlayout)

    {

        this$0 = spensettingremoverlayout;

    }



    @Override

    public boolean onLongClick(View view)

    {

        // The flag is set before posting, because RptUpdater stops once it is false.
        this$0.mAutoIncrement = true;

        this$0.mCutterPlusButton.setSelected(true);

        this$0.repeatUpdateHandler.post(new SpenSettingRemoverLayout$RptUpdater(this$0));

        return true;

    }

}
