/*
 * Handles a pick in the pen color palette. Button 12 in minimum mode first expands the layout.
 * After that, the rest runs only when the pen named in mSettingInfo is also the selected plugin
 * and has an object. For an ordinary pick, the color goes to the canvas, preview, seekbar tints,
 * plugin and color picker. Button 13 switches the canvas tool actions and opens the color picker.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;
import android.widget.LinearLayout;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;

class SpenSettingPenLayout2$3 implements SpenColorPaletteView.OnColorChangedListener {
    final SpenSettingPenLayout2 layout;

    SpenSettingPenLayout2$3(SpenSettingPenLayout2 outer) {
        this.layout = outer;
    }

    @Override
    public void colorChanged(int color, int btnID) {
        // This expansion runs before the plugin check, so it happens even when the color itself is
        // not applied.
        if (this.layout.isMinimumMode && btnID == 12) {
            this.layout.mColorGradationView.setVisibility(View.VISIBLE);
            this.layout.mColorSelectPickerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.layout.mDrawableImg.getIntValueAppliedDensity(163.0F)));
            this.layout.isMinimumMode = false;
            this.layout.deltaOfMiniMode = 0;
            this.layout.setExpandBarPosition(this.layout.mDrawableImg.getIntValueAppliedDensity(428.0F));
        }
        int index = this.layout.mPenPluginManager.getPenPluginIndexByPenName(this.layout.mSettingInfo.name);
        // getPenPluginIndexByPenName gives -1 for an unknown name, and the index must also equal
        // mPenNameIndex, so the color applies only to the named pen when it is the selected
        // plugin.
        if (index != -1 && this.layout.mPenNameIndex == index && this.layout.mPenPluginInfoList.get(index).getPenPluginObject() != null) {
            if (btnID != 13) {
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
                        if (this.layout.mPenPluginInfoList.get(this.layout.mPenNameIndex).getPenPluginObject().getPenAttribute(1)) {
                            // For plugins with attribute 1 set, the layout's alpha replaces the
                            // picked alpha. For example, mPenAlpha 0x80 and color 0xFF112233 give
                            // 0x80112233.
                            info.color = ((this.layout.mPenAlpha << 24) & -16777216) | (0xffffff & color);
                        } else {
                            info.color = color;
                        }
                        // The same final color goes to mSettingInfo, canvas, preview, alpha
                        // seekbar, plugin and picker, so they all agree.
                        this.layout.mSettingInfo.color = info.color;
                        this.layout.mCanvasView.setPenSettingInfo(info);
                        this.layout.mPenPreview.setStrokeColor(info.color);
                        this.layout.mPenPreview.invalidate();
                        this.layout.mPenAlphaSeekbarColor.setColor(info.color);
                        this.layout.mPenPluginInfoList.get(this.layout.mPenNameIndex).getPenPluginObject().setColor(info.color);
                        this.layout.mColorPickerSetting.setColorPickerColor(info.color);
                    }
                }
            }
            if (btnID == 13) {
                if (this.layout.mCanvasView != null) {
                    // The canvas actions for tool types 2 and 1 are saved in mPreCanvasPenAction
                    // and mPreCanvasFingerAction before both are overwritten with action 5.
                    this.layout.mPreCanvasPenAction = this.layout.mCanvasView.getToolTypeAction(2);
                    this.layout.mPreCanvasFingerAction = this.layout.mCanvasView.getToolTypeAction(1);
                    this.layout.mCanvasView.setToolTypeAction(2, 5);
                    this.layout.mCanvasView.setToolTypeAction(1, 5);
                }
                this.layout.mColorPaletteView.setColorPickerMode();
                // mColorPickerShow is static and shared across instances. The picker is shown only
                // when the text layout's static flag is not set.
                SpenSettingPenLayout2.mColorPickerShow = true;
                if (!SpenSettingTextLayout2.mColorPickerShow) {
                    this.layout.mColorPickerSetting.show();
                    // Only on the first show is the picker centered on the canvas layout. For
                    // example, a 1080 by 1920 layout moves it to 540, 960.
                    if (!this.layout.mFirstTimeColorPickerShow) {
                        this.layout.mColorPickerSetting.movePosition(this.layout.mCanvasLayout.getWidth() / 2, this.layout.mCanvasLayout.getHeight() / 2);
                        this.layout.mFirstTimeColorPickerShow = true;
                    }
                }
            }
        }
    }
}
