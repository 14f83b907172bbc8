/*
 * Toggles the advanced-setting panel of the pen plugin chosen by mPenNameIndex on each click. When
 * the panel is hidden, it is shown inside the layout's parent view group; when it is shown, it is
 * hidden.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;
import android.view.ViewGroup;

class SpenSettingPenLayout2$29 implements View.OnClickListener {
    final SpenSettingPenLayout2 layout;

    SpenSettingPenLayout2$29(SpenSettingPenLayout2 outer) {
        this.layout = outer;
    }

    @Override
    public void onClick(View v) {
        if (this.layout.mPenPluginInfoList.get(this.layout.mPenNameIndex).getPenPluginObject() != null) {
            if (!this.layout.mAdvancedSettingShow) {
                this.layout.mPenPluginInfoList.get(this.layout.mPenNameIndex).getPenPluginObject().showAdvancedSetting(this.layout.mPenContext, this.layout.mAdvancedSettingListener, (ViewGroup) this.layout.getParent());
            } else {
                this.layout.mPenPluginInfoList.get(this.layout.mPenNameIndex).getPenPluginObject().hideAdvancedSetting();
            }
            // The flag flips only when a plugin object exists, so a click on a pen without one
            // leaves the shown state unchanged.
            this.layout.mAdvancedSettingShow ^= true;
        }
    }
}
