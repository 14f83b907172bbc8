/*
 * Receives advanced-setting strings from a pen plugin, stores them in the canvas pen info and
 * redraws the pen preview.
 */
package com.samsung.android.sdk.pen.settingui;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface;

class SpenSettingPenLayout$1 implements SpenPenInterface.ChangeListener
{
    final SpenSettingPenLayout layout;

    SpenSettingPenLayout$1(SpenSettingPenLayout layout)
    {
        this.layout = layout;
    }

    @Override
    public void onChanged(String settingValue)
    {
        if (this.layout.mCanvasView != null)
        {
            // Only advancedSetting is changed on the fetched info; every other field goes back to
            // the canvas as it was read.
            SpenSettingPenInfo settingInfo = this.layout.mCanvasView.getPenSettingInfo();
            if (settingInfo != null)
            {
                settingInfo.advancedSetting = settingValue;
                this.layout.mCanvasView.setPenSettingInfo(settingInfo);
            }
            // The preview is redrawn even when the canvas returns null info.
            this.layout.mPenPreview.invalidate();
        }
    }
}
