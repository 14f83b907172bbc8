/*
 * Applies a line spacing picked in the paragraph spinner to the canvas, but only while the panel
 * is visible.
 */
package com.samsung.android.sdk.pen.settingui;

import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.samsung.android.sdk.pen.SpenSettingTextInfo;

class SpenSettingTextLayout$16 implements AdapterView.OnItemSelectedListener {
   final SpenSettingTextLayout layout;

   SpenSettingTextLayout$16(SpenSettingTextLayout layout) {
      this.layout = layout;
   }

   public void onItemSelected(AdapterView parent, View view, int position, long id) {
      // While the panel is visible, the shown item's text colour and size (15 scaled by density,
      // in pixels) are reset on every selection, including the skipped first one.
      if(this.layout.getVisibility() == View.VISIBLE) {
         ((TextView)parent.getChildAt(0)).setTextColor(-16777216);
         ((TextView)parent.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX, this.layout.mDrawableImg.getIntValueAppliedDensity(15.0F));
         // The first callback is consumed by clearing this flag, so the spinner's initial
         // selection is not written to the canvas as a user choice.
         if(this.layout.mParaLineSpinner1stSelect) {
            this.layout.mParaLineSpinner1stSelect = false;
         } else {
            // line spacing values, indexed by the spinner position
            int[] lineSpacings = new int[]{10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 22, 24, 26, 28, 30, 32, 36, 40, 43, 44, 48, 52, 56, 60, 64, 68, 72, 80, 88};
            if(this.layout.mCanvasView != null) {
               SpenSettingTextInfo textSettingInfo = this.layout.mCanvasView.getTextSettingInfo();
               // Type 0 is set together with the value; position 11, for instance, writes a
               // spacing of 22.
               textSettingInfo.lineSpacingType = 0;
               // The table has 30 entries, so the position must be 0 to 29.
               textSettingInfo.lineSpacing = lineSpacings[position];
               this.layout.mCanvasView.setTextSettingInfo(textSettingInfo);
            }
         }
      }
   }

   public void onNothingSelected(AdapterView parent) {
   }
}
