/*
 * Closes the panel from a button. If the colour picker is showing, it restores the saved pen and
 * finger actions on the canvas (tool types 2 and 1), pushes the picked colour to the canvas text
 * settings and both previews, and hides the picker. The panel is then set GONE either way.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

import com.samsung.android.sdk.pen.SpenSettingTextInfo;

class SpenSettingTextLayout$10 implements View.OnClickListener {
   final SpenSettingTextLayout layout;

   SpenSettingTextLayout$10(SpenSettingTextLayout layout) {
      this.layout = layout;
   }

   public void onClick(View view) {
      if(this.layout.mColorPickerSetting.getColorPickerSettingVisible() == View.VISIBLE) {
         if(this.layout.mCanvasView != null) {
            this.layout.mCanvasView.setToolTypeAction(2, this.layout.mPreCanvasPenAction);
            this.layout.mCanvasView.setToolTypeAction(1, this.layout.mPreCanvasFingerAction);
         }

         // A colour of 0 is treated as "no colour picked", and no colour is applied to the canvas or
         // the previews.
         if(this.layout.mSettingInfo.color != 0) {
            // The canvas settings are read, changed and written back so that only the colour field
            // changes.
            if(this.layout.mCanvasView != null) {
               SpenSettingTextInfo textSettingInfo = this.layout.mCanvasView.getTextSettingInfo();
               textSettingInfo.color = this.layout.mSettingInfo.color;
               this.layout.mCanvasView.setTextSettingInfo(textSettingInfo);
            }

            // The previews are updated even when no canvas is attached.
            this.layout.mTextPreView.setPreviewTextColor(this.layout.mSettingInfo.color);
            this.layout.mTextPreView.invalidate();
            this.layout.mColorPaletteView.setColor(this.layout.mSettingInfo.color);
            this.layout.mColorPaletteView.invalidate();
         }

         this.layout.mColorPickerSetting.hide();
      }

      this.layout.setVisibility(View.GONE);
   }
}
