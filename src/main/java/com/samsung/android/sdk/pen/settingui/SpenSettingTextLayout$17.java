/*
 * Consumes every touch on the view it is attached to and asks ancestors not to intercept, so those
 * touches never reach the parent's handling.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.MotionEvent;
import android.view.View;

class SpenSettingTextLayout$17 implements View.OnTouchListener {
   final SpenSettingTextLayout layout;

   SpenSettingTextLayout$17(SpenSettingTextLayout layout) {
      this.layout = layout;
   }

   public boolean onTouch(View view, MotionEvent event) {
      this.layout.requestDisallowInterceptTouchEvent(true);
      return true;
   }
}
