/*
 * Handles the three paragraph alignment buttons as a radio group: the clicked button is selected,
 * the other two are cleared, and the matching align code is written into the canvas text settings.
 * Clicks from any other view change nothing.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

import com.samsung.android.sdk.pen.SpenSettingTextInfo;

class SpenSettingTextLayout$12 implements View.OnClickListener {
   final SpenSettingTextLayout layout;

   SpenSettingTextLayout$12(SpenSettingTextLayout layout) {
      this.layout = layout;
   }

   public void onClick(View view) {
      SpenSettingTextInfo textSettingInfo;
      if(view.equals(this.layout.mAlignLeftBtn)) {
         this.layout.mAlignLeftBtn.setSelected(true);
         this.layout.mAlignCenterBtn.setSelected(false);
         this.layout.mAlignRightBtn.setSelected(false);
         // Button state changes even without a canvas; only the canvas write is skipped when
         // mCanvasView is null.
         if(this.layout.mCanvasView != null) {
            textSettingInfo = this.layout.mCanvasView.getTextSettingInfo();
            // The codes are 0 for left, 2 for centre and 1 for right, so centre and right are not
            // in on-screen order.
            textSettingInfo.align = 0;
            this.layout.mCanvasView.setTextSettingInfo(textSettingInfo);
         }
      } else if(view.equals(this.layout.mAlignCenterBtn)) {
         this.layout.mAlignLeftBtn.setSelected(false);
         this.layout.mAlignCenterBtn.setSelected(true);
         this.layout.mAlignRightBtn.setSelected(false);
         if(this.layout.mCanvasView != null) {
            textSettingInfo = this.layout.mCanvasView.getTextSettingInfo();
            textSettingInfo.align = 2;
            this.layout.mCanvasView.setTextSettingInfo(textSettingInfo);
         }
      } else if(view.equals(this.layout.mAlignRightBtn)) {
         this.layout.mAlignLeftBtn.setSelected(false);
         this.layout.mAlignCenterBtn.setSelected(false);
         this.layout.mAlignRightBtn.setSelected(true);
         if(this.layout.mCanvasView != null) {
            textSettingInfo = this.layout.mCanvasView.getTextSettingInfo();
            textSettingInfo.align = 1;
            this.layout.mCanvasView.setTextSettingInfo(textSettingInfo);
         }
      }

   }
}
