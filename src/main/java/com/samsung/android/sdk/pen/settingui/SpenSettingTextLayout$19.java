/*
 * Drives the resize handle at the bottom of the panel. ACTION_DOWN records the grab offset,
 * ACTION_MOVE moves the expand bar while the pointer is below that offset, and ACTION_UP reports a
 * resize if one happened. The pressed look of the handle background follows the gesture.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

class SpenSettingTextLayout$19 implements View.OnTouchListener {
   final SpenSettingTextLayout layout;

   SpenSettingTextLayout$19(SpenSettingTextLayout layout) {
      this.layout = layout;
   }

   public boolean onTouch(View view, MotionEvent event) {
      int rawX = Math.round(event.getRawX());
      int rawY = Math.round(event.getRawY());
      switch(event.getAction()) {
      case MotionEvent.ACTION_DOWN:
         RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.layout.mBottomLayout.getLayoutParams();
         // Stores the grab offset from mBottomLayout's margins in the shared mXDelta and mYDelta,
         // which both the move step and the panel drag listener read.
         this.layout.mXDelta = rawX - layoutParams.leftMargin;
         this.layout.mYDelta = rawY - layoutParams.topMargin;
         this.layout.mBottomExtendBg.setPressed(true);
         break;
      case MotionEvent.ACTION_UP:
         // onResized fires at most once per drag, and only if a move actually resized the panel.
         if(this.layout.mExpandFlag) {
            if(this.layout.mActionListener != null) {
               this.layout.mActionListener.onResized();
            }

            this.layout.mExpandFlag = false;
         }

         this.layout.mBottomExtendBg.setPressed(false);
         break;
      case MotionEvent.ACTION_MOVE:
         // Scrolls down 1 and then up 1, for a net offset of zero.
         this.layout.mScrollView.smoothScrollBy(0, 1);
         this.layout.mScrollView.scrollBy(0, -1);
         int offsetY = rawY - this.layout.mYDelta;
         // Only a downward offset resizes. For example, with mYDelta 400, a pointer at rawY 650
         // sets the bar to 250, while rawY 380 does nothing.
         if(offsetY > 0) {
            this.layout.mExpandFlag = true;
            this.layout.setExpandBarPosition(rawY - this.layout.mYDelta);
         }
         break;
      case MotionEvent.ACTION_CANCEL:
         this.layout.mBottomExtendBg.setPressed(false);
      }

      // Consumes every event and blocks parent interception for the whole gesture.
      this.layout.requestDisallowInterceptTouchEvent(true);
      return true;
   }
}
