package com.samsung.android.sdk.pen.engine;

/**
 * Wraps hideDeleteTextPopup as a Runnable so it can be posted to a message queue.
 */
class SpenTextBox$5 implements Runnable {
   final SpenTextBox this$0;

   SpenTextBox$5(SpenTextBox box) {
      this.this$0 = box;
   }

   public void run() {
      this.this$0.hideDeleteTextPopup();
   }
}
