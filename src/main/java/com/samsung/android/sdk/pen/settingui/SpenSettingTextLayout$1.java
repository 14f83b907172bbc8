/*
 * Drags the text settings panel around its canvas by rewriting its left and top margins. On each
 * touch the gesture detector does not consume, it also closes any open font name or font size
 * dropdown. The drag offsets mXDelta and mYDelta are shared layout fields set by the bottom
 * handle's listener on ACTION_DOWN and read here on ACTION_MOVE. ACTION_UP stores the new movable
 * rect and screen location as the baseline that layout changes are later compared with.
 */
package com.samsung.android.sdk.pen.settingui;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

class SpenSettingTextLayout$1 implements View.OnTouchListener {
   final SpenSettingTextLayout layout;

   SpenSettingTextLayout$1(SpenSettingTextLayout layout) {
      this.layout = layout;
   }

   public boolean onTouch(View view, MotionEvent event) {
      // When a gesture detector exists and consumes the event, nothing else runs, but the listener
      // still returns true.
      if(this.layout.mGestureDetector == null || !this.layout.mGestureDetector.onTouchEvent(event)) {
         if(this.layout.mFontNameDropdown != null && this.layout.mFontNameDropdown.window.isShowing()) {
            this.layout.mFontNameDropdown.dismiss();
         }

         if(this.layout.mFontSizeDropdown != null && this.layout.mFontSizeDropdown.window.isShowing()) {
            this.layout.mFontSizeDropdown.dismiss();
         }

         int rawX = Math.round(event.getRawX());
         int rawY = Math.round(event.getRawY());
         int top = 0;
         switch(event.getAction()) {
         default:
            break;
         case MotionEvent.ACTION_UP:
            if(this.layout.mMoveSettingLayout) {
               if(this.layout.mActionListener != null) {
                  this.layout.mActionListener.onMoved();
               }

               // These baselines are what the layout-change listener compares against to decide
               // whether the dropdowns must be repositioned.
               this.layout.mOldMovableRect.set(this.layout.getMovableRect());
               this.layout.getLocationOnScreen(this.layout.mOldLocation);
            }
            break;
         case MotionEvent.ACTION_MOVE:
            if(this.layout.mMoveSettingLayout) {
               int offsetX = rawX - this.layout.mXDelta;
               int left = 0;
               int moveY = rawY - this.layout.mYDelta;
               int moveX = offsetX < 0?0:offsetX;
               if(moveY < 0) {
                  moveY = 0;
               }

               // Keeps the panel 2 pixels inside the canvas's right edge; with a 1000-wide canvas
               // and a 300-wide panel, moveX is capped at 698.
               if(moveX > this.layout.mCanvasLayout.getWidth() - this.layout.getWidth() - 2) {
                  moveX = this.layout.mCanvasLayout.getWidth() - this.layout.getWidth() - 2;
               }

               int height = this.layout.getHeight();
               Log.e("settingui-settingText", "height = " + height);
               Log.i("settingui-settingText", "before mMoveY = " + moveY);
               // Near the bottom the panel is shortened through setExpandBarPosition rather than
               // pushed off. For example, with movable height 1200, panel height 500 and moveY
               // 800, 800 exceeds 700, so the bar goes to 1200 - 800 - 67dp and moveY is then
               // capped at 1200 - minHeight.
               if(height <= SpenSettingTextLayout.minHeight && moveY > this.layout.mMovableRect.height() - SpenSettingTextLayout.minHeight) {
                  moveY = this.layout.mMovableRect.height() - SpenSettingTextLayout.minHeight;
               } else if(moveY > this.layout.mMovableRect.height() - height) {
                  this.layout.setExpandBarPosition(this.layout.mMovableRect.height() - moveY - this.layout.mDrawableImg.getIntValueAppliedDensity(67.0F));
                  if(moveY > this.layout.mMovableRect.height() - SpenSettingTextLayout.minHeight) {
                     moveY = this.layout.mMovableRect.height() - SpenSettingTextLayout.minHeight;
                  }
               }

               Log.w("settingui-settingText", "after mMoveY = " + moveY);
               // The upper clamp goes negative when the canvas is narrower than the panel plus 2,
               // so these checks keep both margins at 0 in that case.
               if(moveX >= 0) {
                  left = moveX;
               }

               if(moveY >= 0) {
                  top = moveY;
               }

               ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)this.layout.getLayoutParams();
               layoutParams.leftMargin = left;
               layoutParams.topMargin = top;
               this.layout.mCurrentTopMargin = layoutParams.topMargin;
               this.layout.setLayoutParams(layoutParams);
            }
            break;
         }

         // Stops ancestors from intercepting the rest of the gesture.
         this.layout.requestDisallowInterceptTouchEvent(true);
      }

      return true;
   }
}
