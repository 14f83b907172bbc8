/*
 * Runnable asking the input method manager to show the soft keyboard for the box's text view, with
 * no flags.
 */
package com.samsung.android.sdk.pen.engine;

import android.view.inputmethod.InputMethodManager;

class SpenTextBox$8 implements Runnable {
   final SpenTextBox textBox;

   SpenTextBox$8(SpenTextBox box) {
      this.textBox = box;
   }

   public void run() {
      ((InputMethodManager)this.textBox.getContext().getSystemService("input_method")).showSoftInput(this.textBox.mTextView, 0);
   }
}
