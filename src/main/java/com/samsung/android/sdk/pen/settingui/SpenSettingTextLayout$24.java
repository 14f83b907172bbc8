/*
 * Requests a new layout of the settings panel when it is run.
 */
package com.samsung.android.sdk.pen.settingui;

class SpenSettingTextLayout$24 implements Runnable {
   final SpenSettingTextLayout layout;

   SpenSettingTextLayout$24(SpenSettingTextLayout layout) {
      this.layout = layout;
   }

   public void run() {
      this.layout.requestLayout();
   }
}
