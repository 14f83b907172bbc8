/*
 * Closes the color picker without taking its color. The canvas's current pen color is restored
 * into the layout's settings, the preview and the palette, and the saved tool-type actions are put
 * back. The picker is then hidden and this layout made visible.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;

class SpenSettingPenLayout2$24 implements View.OnClickListener {
    final SpenSettingPenLayout2 layout;

    SpenSettingPenLayout2$24(SpenSettingPenLayout2 layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (this.layout.mCanvasView != null) {
            SpenSettingPenInfo penInfo = this.layout.mCanvasView.getPenSettingInfo();
            if (penInfo != null) {
                this.layout.mSettingInfo.color = penInfo.color;
                this.layout.mPenPreview.setStrokeColor(penInfo.color);
                this.layout.mPenPreview.invalidate();
                this.layout.mCanvasView.setPenSettingInfo(penInfo);
            }
        }
        // The palette is set from mSettingInfo, so without a canvas it shows the color the layout
        // already held.
        this.layout.mColorPaletteView.setColor(this.layout.mSettingInfo.color);
        this.layout.mColorPaletteView.invalidate();
        if (this.layout.mCanvasView != null) {
            // Tool types 2 and 1 get back the actions held in mPreCanvasPenAction and
            // mPreCanvasFingerAction.
            this.layout.mCanvasView.setToolTypeAction(2, this.layout.mPreCanvasPenAction);
            this.layout.mCanvasView.setToolTypeAction(1, this.layout.mPreCanvasFingerAction);
        }
        // The flag is static, so clearing it affects every instance of the layout.
        SpenSettingPenLayout2.mColorPickerShow = false;
        this.layout.mColorPickerSetting.hide();
        this.layout.setVisibility(View.VISIBLE);
    }
}
