/*
 * Returns true for every hover event on the attached view, consuming it so it goes no further.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.MotionEvent;
import android.view.View;

class SpenSettingTextLayout$2 implements View.OnHoverListener {
   final SpenSettingTextLayout layout;

   SpenSettingTextLayout$2(SpenSettingTextLayout layout) {
      this.layout = layout;
   }

   public boolean onHover(View view, MotionEvent event) {
      return true;
   }
}
