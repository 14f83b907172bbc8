package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class SpenSettingRemoverLayout$7 implements View.OnClickListener

{

    final SpenSettingRemoverLayout this$0;



    SpenSettingRemoverLayout$7(SpenSettingRemoverLayout spensettingremoverlayout)

    {

        this$0 = spensettingremoverlayout;

    }



    @Override

    public void onClick(View view)

    {

        // The size and the seek bar move together by one step, and not past the maximum. The step
        // is scaled by canvas size over standard size.
        if(this$0.mCutterSizeSeekBar.getProgress() != this$0.mCutterSizeSeekBar.getMax())

        {

            this$0.mCutterDataList[this$0.mCurrentCutterType].size = this$0.mCutterDataList[this$0.mCurrentCutterType].size + 1.0F * ((float)this$0.mCanvasSize / this$0.mStandardCanvasSize);

            this$0.mCutterSizeSeekBar.incrementProgressBy(1);

            this$0.mSettingInfo.size = this$0.mCutterDataList[this$0.mCurrentCutterType].size;

        }

    }

}
