package com.samsung.android.sdk.pen.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//Hides the soft input when the AxT9 IME window is shown while no text view exists
class SpenTextBox$1 extends BroadcastReceiver {
   final SpenTextBox textBox;

   SpenTextBox$1(SpenTextBox box) {
      this.textBox = box;
   }

   public void onReceive(Context context, Intent intent) {
      if(intent.getBooleanExtra("AxT9IME.isVisibleWindow", false) && this.textBox.mTextView == null) {
         this.textBox.hideSoftInput();
      }

   }
}
