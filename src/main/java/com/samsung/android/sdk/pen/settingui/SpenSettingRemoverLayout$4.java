/*
 * Switches the remover type when the checkbox toggles. Checked sets type 1 and disables the size
 * seek bar; unchecked sets type 0 and enables it.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.SoundEffectConstants;
import android.widget.CompoundButton;

import com.samsung.android.sdk.pen.SpenSettingRemoverInfo;

class SpenSettingRemoverLayout$4 implements android.widget.CompoundButton.OnCheckedChangeListener

{

    final SpenSettingRemoverLayout removerLayout;



    SpenSettingRemoverLayout$4(SpenSettingRemoverLayout spensettingremoverlayout)

    {

        removerLayout = spensettingremoverlayout;

    }



    @Override

    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)

    {

        // Nothing changes unless both the canvas view and its remover info exist. The type is
        // written to the canvas info and mSettingInfo together, then the info is handed back
        // through setRemoverSettingInfo.
        if(removerLayout.mCanvasView != null)

        {

            SpenSettingRemoverInfo spensettingremoverinfo = removerLayout.mCanvasView.getRemoverSettingInfo();

            if(spensettingremoverinfo != null)

            {

                if(flag)

                {

                    removerLayout.mSettingInfo.type = spensettingremoverinfo.type = 1;

                    removerLayout.setEnableSizeSeekbar(false);

                    // The click sound plays only while mIsShowing is set, so toggles made while
                    // the layout is not showing are silent.
                    if(removerLayout.mIsShowing)

                        removerLayout.playSoundEffect(SoundEffectConstants.CLICK);

                } else

                {

                    removerLayout.mSettingInfo.type = spensettingremoverinfo.type = 0;

                    removerLayout.setEnableSizeSeekbar(true);

                    if(removerLayout.mIsShowing)

                        removerLayout.playSoundEffect(SoundEffectConstants.CLICK);

                }

                removerLayout.mCanvasView.setRemoverSettingInfo(spensettingremoverinfo);

            }

        }

    }

}
