package com.samsung.android.sdk.pen.engine;

/**
 * Runnable that reports the text box as no longer visible when it runs.
 */
class SpenTextBox$6 implements Runnable {
   final SpenTextBox this$0;

   SpenTextBox$6(SpenTextBox box) {
      this.this$0 = box;
   }

   public void run() {
      this.this$0.onVisibleUpdated(false);
   }
}
