package com.samsung.android.sdk.pen.engine;

import android.view.MotionEvent;
import android.view.View;

class SpenTextBox$10 implements View.OnTouchListener {
   final SpenTextBox this$0;

   SpenTextBox$10(SpenTextBox box) {
      this.this$0 = box;
   }

   public boolean onTouch(View view, MotionEvent event) {
      boolean handled = false;
      // Action 0 is ACTION_DOWN, so the last speech input is deleted and the popup closed on the
      // first touch.
      if(event.getAction() == MotionEvent.ACTION_DOWN) {
         this.this$0.deleteLastSpeechInput();
         this.this$0.hideDeleteTextPopup();
         handled = true;
      }

      return handled;
   }
}
