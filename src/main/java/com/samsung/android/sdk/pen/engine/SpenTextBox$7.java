/*
 * Hover listener that, only while the static hover-cursor flag is on, sets one pen hover icon
 * state on hover enter and another on hover exit; it never consumes the event.
 */
package com.samsung.android.sdk.pen.engine;

import android.view.MotionEvent;
import android.view.View;

class SpenTextBox$7 implements View.OnHoverListener {
   final SpenTextBox textBox;

   SpenTextBox$7(SpenTextBox box) {
      this.textBox = box;
   }

   public boolean onHover(View view, MotionEvent event) {
      if(SpenTextBox.mHoverCursorEnable) {
         if(event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
            this.textBox.setHoveringSpenIcon(2);
         } else if(event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
            this.textBox.setHoveringSpenIcon(1);
         }
      }

      return false;
   }
}
