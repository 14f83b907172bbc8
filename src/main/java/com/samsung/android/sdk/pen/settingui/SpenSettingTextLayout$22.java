/*
 * Sets mNeedRotateWhenSetPosition, which the layout-change listener checks before calling
 * rotatePosition after a rotation.
 */
package com.samsung.android.sdk.pen.settingui;

class SpenSettingTextLayout$22 implements Runnable {
   final SpenSettingTextLayout layout;

   SpenSettingTextLayout$22(SpenSettingTextLayout layout) {
      this.layout = layout;
   }

   public void run() {
      this.layout.mNeedRotateWhenSetPosition = true;
   }
}
