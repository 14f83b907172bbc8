/*
 * Sets mDismissPopupWhenScroll, which lets the scroll listener dismiss open font dropdowns from
 * then on.
 */
package com.samsung.android.sdk.pen.settingui;

class SpenSettingTextLayout$20 implements Runnable {
   final SpenSettingTextLayout layout;

   SpenSettingTextLayout$20(SpenSettingTextLayout layout) {
      this.layout = layout;
   }

   public void run() {
      this.layout.mDismissPopupWhenScroll = true;
   }
}
