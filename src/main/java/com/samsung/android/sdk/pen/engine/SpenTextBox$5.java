/*
 * Runnable that hides the text box's delete-text popup when it runs.
 */
package com.samsung.android.sdk.pen.engine;

class SpenTextBox$5 implements Runnable {
   final SpenTextBox textBox;

   SpenTextBox$5(SpenTextBox box) {
      this.textBox = box;
   }

   public void run() {
      this.textBox.hideDeleteTextPopup();
   }
}
