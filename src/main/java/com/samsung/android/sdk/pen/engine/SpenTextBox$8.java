package com.samsung.android.sdk.pen.engine;

import android.view.inputmethod.InputMethodManager;

class SpenTextBox$8 implements Runnable {
   final SpenTextBox this$0;

   SpenTextBox$8(SpenTextBox box) {
      this.this$0 = box;
   }

   /**
    * Requests the soft keyboard for mTextView; flags 0 means neither SHOW_IMPLICIT nor
    * SHOW_FORCED.
    */
   public void run() {
      ((InputMethodManager)this.this$0.getContext().getSystemService("input_method")).showSoftInput(this.this$0.mTextView, 0);
   }
}
