package com.samsung.android.sdk.pen.settingui;

import android.view.View;
import android.view.ViewGroup;

class SpenSettingPenLayout$19 implements View.OnClickListener
{
    final SpenSettingPenLayout this$0;

    SpenSettingPenLayout$19(SpenSettingPenLayout this$0)
    {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v)
    {
        // Without a plugin object the toggle does nothing and the shown flag is left as it is.
        if (this.this$0.mPenPluginInfoList.get(this.this$0.mPenNameIndex).getPenPluginObject() != null)
        {
            if (this.this$0.mAdvancedSettingShow)
            {
                this.this$0.mPenPluginInfoList.get(this.this$0.mPenNameIndex).getPenPluginObject().hideAdvancedSetting();
            }
            else
            {
                this.this$0.mPenPluginInfoList.get(this.this$0.mPenNameIndex).getPenPluginObject().
                        showAdvancedSetting(this.this$0.mPenContext, this.this$0.mAdvancedSettingListener, (ViewGroup)this.this$0.getParent());
            }
            this.this$0.mAdvancedSettingShow = (!this.this$0.mAdvancedSettingShow);
        }
    }
}
