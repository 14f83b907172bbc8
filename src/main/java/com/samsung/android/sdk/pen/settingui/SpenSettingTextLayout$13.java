/*
 * Steps the canvas line indent by 10 per click through a read, modify and write of the canvas text
 * settings. The left indent button adds 10 and the right one subtracts 10, with no bound on the
 * result. Nothing happens when no canvas is attached.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

import com.samsung.android.sdk.pen.SpenSettingTextInfo;

class SpenSettingTextLayout$13 implements View.OnClickListener {
   final SpenSettingTextLayout layout;

   SpenSettingTextLayout$13(SpenSettingTextLayout layout) {
      this.layout = layout;
   }

   public void onClick(View view) {
      if(view.equals(this.layout.mIndentLeftBtn)) {
         if(this.layout.mCanvasView != null) {
            SpenSettingTextInfo textSettingInfo = this.layout.mCanvasView.getTextSettingInfo();
            // For example, an indent of 20 becomes 30 here.
            int lineIndent = textSettingInfo.lineIndent + 10;
            textSettingInfo.lineIndent = lineIndent;
            this.layout.mCanvasView.setTextSettingInfo(textSettingInfo);
         }
      } else if(view.equals(this.layout.mIndentRightBtn) && this.layout.mCanvasView != null) {
         SpenSettingTextInfo textSettingInfo = this.layout.mCanvasView.getTextSettingInfo();
         int lineIndent = textSettingInfo.lineIndent - 10;
         textSettingInfo.lineIndent = lineIndent;
         this.layout.mCanvasView.setTextSettingInfo(textSettingInfo);
      }

   }
}
