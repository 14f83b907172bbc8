/*
 * Reacts to each layout pass of the panel by refreshing mMovableRect and tracking rotation through
 * the mIsRotated and mIsRotated2 pair. It then repositions the font dropdowns or the panel itself
 * as needed. The baseline mOldMovableRect is shared with the drag listener, which resets it when a
 * drag ends. When the panel is visible, each pass ends by posting a request for another layout.
 */
package com.samsung.android.sdk.pen.settingui;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

class SpenSettingTextLayout$23 implements View.OnLayoutChangeListener {
   final SpenSettingTextLayout layout;

   SpenSettingTextLayout$23(SpenSettingTextLayout layout) {
      this.layout = layout;
   }

   public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
      try {
         this.layout.mMovableRect.set(this.layout.getMovableRect());
         if(this.layout.getVisibility() == View.GONE) {
            // While the panel is hidden, a pending rotation is only moved to mIsRotated2, so it is
            // not applied to a view that is not shown.
            if(this.layout.mIsRotated) {
               this.layout.mIsRotated = false;
               this.layout.mIsRotated2 = true;
            }
         } else {
            if(!this.layout.mIsRotated && this.layout.mIsRotated2) {
               this.layout.mIsRotated2 = false;
            }

            int[] location = new int[2];
            this.layout.getLocationOnScreen(location);
            int heightDiff;
            // Any screen move sets isChangePosition, which stays set until the dropdowns are
            // repositioned below.
            if(this.layout.mCurrentLocation[0] != location[0] || this.layout.mCurrentLocation[1] != location[1]) {
               this.layout.isChangePosition = true;
               this.layout.mCurrentLocation[0] = location[0];
               this.layout.mCurrentLocation[1] = location[1];
            }

            // The current movable rect is compared with the baseline rect to decide whether the
            // dropdowns must follow the panel.
            heightDiff = Math.abs(this.layout.mMovableRect.height() - this.layout.mOldMovableRect.height());
            // The dropdowns follow only when the movable height differs from the baseline by more
            // than 150 pixels (for example, 1200 against 1000) and the panel has moved.
            if(heightDiff > 150 && this.layout.isChangePosition) {
               if(this.layout.mFontNameDropdown != null) {
                  this.layout.mFontNameDropdown.updatePosition();
               }

               if(this.layout.mFontSizeDropdown != null) {
                  this.layout.mFontSizeDropdown.updatePosition();
               }

               this.layout.isChangePosition = false;
            }

            if(this.layout.mIsRotated) {
               Log.d("settingui-settingText", "mNeedRotateWhenSetPosition: " + this.layout.mNeedRotateWhenSetPosition);
               // rotatePosition runs only once a posted runnable has set this flag. Either way,
               // the rotation is marked handled and the baseline is refreshed.
               if(this.layout.mNeedRotateWhenSetPosition) {
                  this.layout.rotatePosition();
               }

               this.layout.mIsRotated = false;
               this.layout.mIsRotated2 = true;
               this.layout.mOldMovableRect.set(this.layout.getMovableRect());
            } else {
               // Without a rotation, the position is checked and the resulting top margin is saved
               // as mCurrentTopMargin.
               this.layout.checkPosition();
               ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)this.layout.getLayoutParams();
               this.layout.mCurrentTopMargin = layoutParams.topMargin;
            }

            (new Handler()).post(new SpenSettingTextLayout$23$1(this));
         }
      } catch (NullPointerException e) {
         // A NullPointerException from any step is printed, and the pass ends without rethrowing
         // it.
         e.printStackTrace();
      }

   }
}
