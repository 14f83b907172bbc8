package com.samsung.android.sdk.pen.settingui;

import android.view.SoundEffectConstants;
import android.widget.CompoundButton;

import com.samsung.android.sdk.pen.SpenSettingRemoverInfo;

/**
 * The checkbox switches the canvas remover between type 1 (size seek bar disabled) and type 0
 * (seek bar enabled).
 */
class SpenSettingRemoverLayout$4 implements android.widget.CompoundButton.OnCheckedChangeListener

{

    final SpenSettingRemoverLayout this$0;



    SpenSettingRemoverLayout$4(SpenSettingRemoverLayout spensettingremoverlayout)

    {

        this$0 = spensettingremoverlayout;

    }



    @Override

    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)

    {

        // Nothing changes without a canvas or its remover info, so the local copy and the canvas
        // stay matched.
        if(this$0.mCanvasView != null)

        {

            SpenSettingRemoverInfo spensettingremoverinfo = this$0.mCanvasView.getRemoverSettingInfo();

            if(spensettingremoverinfo != null)

            {

                if(flag)

                {

                    this$0.mSettingInfo.type = spensettingremoverinfo.type = 1;

                    this$0.setEnableSizeSeekbar(false);

                    // The click sound plays only while the layout is showing, so programmatic
                    // changes stay silent.
                    if(this$0.mIsShowing)

                        this$0.playSoundEffect(SoundEffectConstants.CLICK);

                } else

                {

                    this$0.mSettingInfo.type = spensettingremoverinfo.type = 0;

                    this$0.setEnableSizeSeekbar(true);

                    if(this$0.mIsShowing)

                        this$0.playSoundEffect(SoundEffectConstants.CLICK);

                }

                this$0.mCanvasView.setRemoverSettingInfo(spensettingremoverinfo);

            }

        }

    }

}
