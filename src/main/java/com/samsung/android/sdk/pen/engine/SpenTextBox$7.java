package com.samsung.android.sdk.pen.engine;

import android.view.MotionEvent;
import android.view.View;

class SpenTextBox$7 implements View.OnHoverListener {
   final SpenTextBox this$0;

   SpenTextBox$7(SpenTextBox box) {
      this.this$0 = box;
   }

   public boolean onHover(View view, MotionEvent event) {
      if(SpenTextBox.mHoverCursorEnable) {
         // Action 9 is ACTION_HOVER_ENTER and 10 is ACTION_HOVER_EXIT; enter sets icon 2 and exit
         // sets icon 1.
         if(event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
            this.this$0.setHoveringSpenIcon(2);
         } else if(event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
            this.this$0.setHoveringSpenIcon(1);
         }
      }

      // Returns false so the view still gets its normal hover handling.
      return false;
   }
}
