/*
 * Reacts to the beautify switch by showing or hiding the beautify setting views. Only for a
 * Chinese pen or an IME beautify manager pen, it also swaps the selected plugin between the
 * Beautify and ChineseBrush pens. It then refreshes the data, the UI and the expand image for that
 * pen.
 */
package com.samsung.android.sdk.pen.settingui;

import android.widget.CompoundButton;

class SpenSettingPenLayout2$32 implements CompoundButton.OnCheckedChangeListener {
    final SpenSettingPenLayout2 layout;

    SpenSettingPenLayout2$32(SpenSettingPenLayout2 outer) {
        this.layout = outer;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.layout.showBeautifySettingViews(isChecked);
        if (this.layout.isChinesePen(this.layout.mSettingInfo.name) || this.layout.isIMEBeautifyManager(this.layout.mSettingInfo.name)) {
            if (isChecked) {
                this.layout.mPenNameIndex = this.layout.mPenPluginManager.getPenPluginIndexByPenName("com.samsung.android.sdk.pen.pen.preload.Beautify");
            } else {
                this.layout.mPenNameIndex = this.layout.mPenPluginManager.getPenPluginIndexByPenName("com.samsung.android.sdk.pen.pen.preload.ChineseBrush");
            }
            // The name is read back from the plugin list so that mSettingInfo matches the swapped
            // index before the refresh calls run.
            this.layout.mSettingInfo.name = this.layout.mPenPluginInfoList.get(this.layout.mPenNameIndex).getPenName();
            this.layout.updateBeautifySettingData();
            this.layout.beautifyUpdateSettingUI(isChecked);
            this.layout.drawExpendImage(this.layout.mSettingInfo.name);
        }
    }
}
