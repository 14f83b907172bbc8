/*
 * Runnable that reports the box as not visible through onVisibleUpdated(false).
 */
package com.samsung.android.sdk.pen.engine;

class SpenTextBox$6 implements Runnable {
   final SpenTextBox textBox;

   SpenTextBox$6(SpenTextBox box) {
      this.textBox = box;
   }

   public void run() {
      this.textBox.onVisibleUpdated(false);
   }
}
