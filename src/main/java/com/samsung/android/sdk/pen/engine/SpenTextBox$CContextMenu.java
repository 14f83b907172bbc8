/*
 * Wraps an optional SpenContextMenu so callers need no null checks: show, hide, close and setRect
 * forward only when an instance is set, while isShowing and getMenuHeight answer false and 0
 * otherwise. mDirtyFlag is a plain flag set by setDirty and cleared by reset, with no other effect
 * here.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.Rect;

class SpenTextBox$CContextMenu {
   public boolean mDirtyFlag = false;
   public SpenContextMenu mInstance = null;

   public void reset() {
      this.mDirtyFlag = false;
   }

   public void setDirty() {
      this.mDirtyFlag = true;
   }

   public void setRect(Rect rect) {
      if(this.mInstance != null) {
         this.mInstance.setRect(rect);
      }

   }

   /**
    * Passing null detaches the menu and turns later calls into no-ops.
    */
   public void setInstance(SpenContextMenu instance) {
      this.mInstance = instance;
   }

   public void close() {
      if(this.mInstance != null) {
         this.mInstance.close();
      }

   }

   public void hide() {
      if(this.mInstance != null) {
         this.mInstance.hide();
      }

   }

   public void show() {
      if(this.mInstance != null) {
         this.mInstance.show();
      }

   }

   public boolean isShowing() {
      boolean showing;
      if(this.mInstance != null) {
         showing = this.mInstance.isShowing();
      } else {
         showing = false;
      }

      return showing;
   }

   public float getMenuHeight() {
      float height;
      if(this.mInstance != null) {
         height = this.mInstance.getPopupHeight();
      } else {
         height = 0.0F;
      }

      return height;
   }
}
