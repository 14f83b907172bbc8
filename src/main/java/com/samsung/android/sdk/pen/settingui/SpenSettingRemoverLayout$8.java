package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class SpenSettingRemoverLayout$8 implements View.OnClickListener

{

    final SpenSettingRemoverLayout this$0;



    SpenSettingRemoverLayout$8(SpenSettingRemoverLayout spensettingremoverlayout)

    {

        this$0 = spensettingremoverlayout;

    }



    @Override

    public void onClick(View view)

    {

        // The size and the seek bar move together by one step, and not below zero, with the same
        // scaling.
        if(this$0.mCutterSizeSeekBar.getProgress() != 0)

        {

            this$0.mCutterDataList[this$0.mCurrentCutterType].size = this$0.mCutterDataList[this$0.mCurrentCutterType].size - 1.0F * ((float)this$0.mCanvasSize / this$0.mStandardCanvasSize);

            this$0.mCutterSizeSeekBar.incrementProgressBy(-1);

            this$0.mSettingInfo.size = this$0.mCutterDataList[this$0.mCurrentCutterType].size;

        }

    }

}
