/*
 * Handles a single tap on the plus button by raising the current cutter's size one step.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class SpenSettingRemoverLayout$7 implements View.OnClickListener

{

    final SpenSettingRemoverLayout removerLayout;



    SpenSettingRemoverLayout$7(SpenSettingRemoverLayout spensettingremoverlayout)

    {

        removerLayout = spensettingremoverlayout;

    }



    @Override

    public void onClick(View view)

    {

        // Nothing happens at the seek bar's maximum. One step adds the canvas-to-standard ratio,
        // e.g. 2 on a canvas twice the standard size. The size is copied to mSettingInfo only
        // after the progress change, so it reflects any change the seek bar's listener made.
        if(removerLayout.mCutterSizeSeekBar.getProgress() != removerLayout.mCutterSizeSeekBar.getMax())

        {

            removerLayout.mCutterDataList[removerLayout.mCurrentCutterType].size = removerLayout.mCutterDataList[removerLayout.mCurrentCutterType].size + 1.0F * ((float)removerLayout.mCanvasSize / removerLayout.mStandardCanvasSize);

            removerLayout.mCutterSizeSeekBar.incrementProgressBy(1);

            removerLayout.mSettingInfo.size = removerLayout.mCutterDataList[removerLayout.mCurrentCutterType].size;

        }

    }

}
