/*
 * Handles a color chosen on the gradation view. It acts only when the pen named in mSettingInfo
 * resolves to a plugin with an object. It tints the seekbars, works out the final color, and
 * writes it to mSettingInfo, the canvas, the alpha seekbar, the preview, the palette, the plugin
 * and the color picker.
 */
package com.samsung.android.sdk.pen.settingui;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;

class SpenSettingPenLayout2$4 implements SpenColorGradationView.onColorChangedListener {
    final SpenSettingPenLayout2 layout;

    SpenSettingPenLayout2$4(SpenSettingPenLayout2 outer) {
        this.layout = outer;
    }

    @Override
    public void onColorChanged(int color, int btnId, int gradationBarId) {
        int index = this.layout.mPenPluginManager.getPenPluginIndexByPenName(this.layout.mSettingInfo.name);
        // The plugin is taken by the index resolved from the name, with no comparison to
        // mPenNameIndex. An index of -1 means nothing happens.
        if (index != -1 && this.layout.mPenPluginInfoList.get(index).getPenPluginObject() != null) {
            this.layout.mPenSizeSeekbarColor.setColor(color);
            this.layout.mPenSizeSeekbarColor.setAlpha(255);
            this.layout.mBeautifySeekbarColor.setColor(color);
            this.layout.mBeautifyAdvanceCursiveSeekbar.invalidate();
            this.layout.mBeautifyAdvanceDummySeekbar.invalidate();
            this.layout.mBeautifyAdvanceSustenanceSeekbar.invalidate();
            this.layout.mBeautifyAdvanceModulationSeekbar.invalidate();
            if (this.layout.mCanvasView != null) {
                SpenSettingPenInfo info = this.layout.mCanvasView.getPenSettingInfo();
                if (info != null) {
                    if (this.layout.mPenPluginInfoList.get(index).getPenPluginObject().getPenAttribute(1)) {
                        // With attribute 1 set, mPenAlpha overrides the picked alpha. For example,
                        // mPenAlpha 0x40 and color 0xFFAABBCC give 0x40AABBCC.
                        info.color = ((this.layout.mPenAlpha << 24) & -16777216) | (0xffffff & color);
                    } else {
                        info.color = color;
                    }
                    this.layout.mSettingInfo.color = info.color;
                    this.layout.mCanvasView.setPenSettingInfo(info);
                    this.layout.mPenAlphaSeekbarColor.setColor(info.color);
                    this.layout.mPenPreview.setStrokeColor(info.color);
                    this.layout.mPenPreview.invalidate();
                    // The palette is updated here as well, so its color follows the gradation
                    // pick.
                    this.layout.mColorPaletteView.setColor(info.color);
                    this.layout.mPenPluginInfoList.get(index).getPenPluginObject().setColor(info.color);
                    this.layout.mColorPickerSetting.setColorPickerColor(info.color);
                }
            }
        }
    }
}
