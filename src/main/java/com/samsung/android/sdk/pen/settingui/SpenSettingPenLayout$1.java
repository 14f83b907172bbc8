package com.samsung.android.sdk.pen.settingui;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface;

class SpenSettingPenLayout$1 implements SpenPenInterface.ChangeListener
{
    final SpenSettingPenLayout this$0;

    SpenSettingPenLayout$1(SpenSettingPenLayout this$0)
    {
        this.this$0 = this$0;
    }

    @Override
    public void onChanged(String settingValue)
    {
        // The canvas may be absent; then neither the setting nor the preview is updated.
        if (this.this$0.mCanvasView != null)
        {
            SpenSettingPenInfo settingInfo = this.this$0.mCanvasView.getPenSettingInfo();
            if (settingInfo != null)
            {
                // Writes into the info object read back from the canvas and then hands it back, so
                // other pen fields keep their canvas values.
                settingInfo.advancedSetting = settingValue;
                this.this$0.mCanvasView.setPenSettingInfo(settingInfo);
            }
            this.this$0.mPenPreview.invalidate();
        }
    }
}
