/*
 * Touch listener that, on a press only, deletes the last speech input, hides the delete-text popup
 * and consumes the event; any other action is left unhandled.
 */
package com.samsung.android.sdk.pen.engine;

import android.view.MotionEvent;
import android.view.View;

class SpenTextBox$10 implements View.OnTouchListener {
   final SpenTextBox textBox;

   SpenTextBox$10(SpenTextBox box) {
      this.textBox = box;
   }

   public boolean onTouch(View view, MotionEvent event) {
      boolean handled = false;
      if(event.getAction() == MotionEvent.ACTION_DOWN) {
         this.textBox.deleteLastSpeechInput();
         this.textBox.hideDeleteTextPopup();
         handled = true;
      }

      return handled;
   }
}
