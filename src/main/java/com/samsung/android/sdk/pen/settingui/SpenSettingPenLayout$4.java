package com.samsung.android.sdk.pen.settingui;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;

class SpenSettingPenLayout$4 implements SpenColorGrayScalseView.onColorGrayScaleChangedListener {
    final SpenSettingPenLayout layout;

    SpenSettingPenLayout$4(SpenSettingPenLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onColorChanged(int color, int x, int y) {
        applyColor(this.layout, color);
    }

    @Override
    public void onActionDown(boolean changed) {
    }

    @Override
    public void onActionUp(boolean changed, int color) {
        // As with the seek bars, the preset list is refreshed once the touch ends.
        if (changed && this.layout.mPresetButton != null && this.layout.mPresetButton.isSelected()) {
            this.layout.updatePresetAdapter();
        }
    }

    /**
     * Applies a colour picked from the grayscale bar or the gradation to the current pen, the way
     * the palette applies its colours: the magic pen keeps its colour, and pens that report
     * attribute 1 keep the alpha of the alpha bar.
     */
    static void applyColor(SpenSettingPenLayout layout, int newColor) {
        int penNameIndex = layout.mPenPluginManager.getPenPluginIndexByPenName(layout.mSettingInfo.name);
        if (penNameIndex == -1 || layout.mPenNameIndex != penNameIndex
                || layout.mPenPluginInfoList.get(penNameIndex).getPenPluginObject() == null
                || penNameIndex == layout.mPenPluginManager.getPenPluginIndexByPenName("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
            return;
        }
        int color = newColor;
        if (layout.mPenPluginInfoList.get(penNameIndex).getPenPluginObject().getPenAttribute(1)) {
            color = (newColor & 0x00ffffff) | (layout.mPenAlpha << 24 & 0xff000000);
        }
        layout.mSettingInfo.color = color;
        layout.mPenSizeSeekbarColor.setColor(newColor);
        layout.mPenSizeSeekbarColor.setAlpha(255);
        layout.setBeautifyAdvanceSeekbarColor(newColor);
        layout.mPenAlphaSeekbarColor.setColor(color);
        layout.mPenPluginInfoList.get(penNameIndex).getPenPluginObject().setColor(color);
        layout.mPenPreview.setStrokeColor(color);
        layout.mPenPreview.invalidate();
        if (layout.mColorPickerSetting != null) {
            layout.mColorPickerSetting.setColorPickerColor(color);
        }
        if (layout.mCanvasView != null) {
            SpenSettingPenInfo info = layout.mCanvasView.getPenSettingInfo();
            if (info != null) {
                info.color = color;
                layout.mCanvasView.setPenSettingInfo(info);
            }
        }
    }
}
