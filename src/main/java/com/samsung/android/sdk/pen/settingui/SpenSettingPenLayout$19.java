/*
 * Toggles the current pen plugin's advanced-setting panel, either showing it in the layout's
 * parent view group or hiding it, and flips mAdvancedSettingShow to match.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;
import android.view.ViewGroup;

class SpenSettingPenLayout$19 implements View.OnClickListener
{
    final SpenSettingPenLayout layout;

    SpenSettingPenLayout$19(SpenSettingPenLayout layout)
    {
        this.layout = layout;
    }

    @Override
    public void onClick(View v)
    {
        // With no plugin object for mPenNameIndex nothing happens, and the flag is left unchanged.
        if (this.layout.mPenPluginInfoList.get(this.layout.mPenNameIndex).getPenPluginObject() != null)
        {
            if (this.layout.mAdvancedSettingShow)
            {
                this.layout.mPenPluginInfoList.get(this.layout.mPenNameIndex).getPenPluginObject().hideAdvancedSetting();
            }
            else
            {
                // getParent() is cast to ViewGroup, so the layout must be attached to a ViewGroup
                // parent.
                this.layout.mPenPluginInfoList.get(this.layout.mPenNameIndex).getPenPluginObject().
                        showAdvancedSetting(this.layout.mPenContext, this.layout.mAdvancedSettingListener, (ViewGroup)this.layout.getParent());
            }
            this.layout.mAdvancedSettingShow = (!this.layout.mAdvancedSettingShow);
        }
    }
}
