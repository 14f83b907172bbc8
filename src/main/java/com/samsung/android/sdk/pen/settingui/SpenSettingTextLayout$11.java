/*
 * Leaves the colour picker and returns to the panel, only when the picker is visible. It applies
 * mSettingInfo.color to the preview and palette, restores the canvas tool actions for types 2 and
 * 1, writes the colour into the canvas text settings, hides the picker and shows the panel. Unlike
 * the close handler, it applies a colour of 0 too.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

import com.samsung.android.sdk.pen.SpenSettingTextInfo;

class SpenSettingTextLayout$11 implements View.OnClickListener {
   final SpenSettingTextLayout layout;

   SpenSettingTextLayout$11(SpenSettingTextLayout layout) {
      this.layout = layout;
   }

   public void onClick(View view) {
      if(this.layout.mColorPickerSetting.getColorPickerSettingVisible() == View.VISIBLE) {
         this.layout.mTextPreView.setPreviewTextColor(this.layout.mSettingInfo.color);
         this.layout.mTextPreView.invalidate();
         this.layout.mColorPaletteView.setColor(this.layout.mSettingInfo.color);
         this.layout.mColorPaletteView.invalidate();
         if(this.layout.mCanvasView != null) {
            this.layout.mCanvasView.setToolTypeAction(2, this.layout.mPreCanvasPenAction);
            this.layout.mCanvasView.setToolTypeAction(1, this.layout.mPreCanvasFingerAction);
            SpenSettingTextInfo textSettingInfo = this.layout.mCanvasView.getTextSettingInfo();
            textSettingInfo.color = this.layout.mSettingInfo.color;
            this.layout.mCanvasView.setTextSettingInfo(textSettingInfo);
         }

         this.layout.mColorPickerSetting.hide();
         this.layout.setVisibility(View.VISIBLE);
      }

   }
}
