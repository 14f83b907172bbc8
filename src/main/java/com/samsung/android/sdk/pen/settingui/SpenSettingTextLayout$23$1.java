/*
 * Requests a new layout of the settings panel when the handler runs it, reaching the panel through
 * the layout-change listener that posted it.
 */
package com.samsung.android.sdk.pen.settingui;

class SpenSettingTextLayout$23$1 implements Runnable {
   final SpenSettingTextLayout$23 listener;

   SpenSettingTextLayout$23$1(SpenSettingTextLayout$23 listener) {
      this.listener = listener;
   }

   public void run() {
      this.listener.layout.requestLayout();
   }
}
