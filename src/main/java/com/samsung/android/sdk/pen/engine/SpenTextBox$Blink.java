/*
 * Drives cursor blinking through this handler's message queue. Each CURSOR_MESSAGE redraws the box
 * and, while blinking is on, flips mHighlightPathBogus and posts the next message 600 ms later.
 * startBlink sets the flag true and starts the cycle, restartBlink sets it true and restarts the
 * delay only if blinking is already on, and stopBlink sets it false and cancels pending messages.
 */
package com.samsung.android.sdk.pen.engine;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class SpenTextBox$Blink extends Handler {
   public static final int CURSOR_MESSAGE = 1;
   private static final int CURSOR_DELAY = 600;
   /**
    * Weak, so queued messages don't hold the box; once the box is collected every method does
    * nothing.
    */
   private final WeakReference<SpenTextBox> mTextBox;
   private boolean mIsStartBlink = false;

   SpenTextBox$Blink(SpenTextBox box) {
      this.mTextBox = new WeakReference(box);
   }

   public void handleMessage(Message message) {
      if(this.mTextBox != null) {
         SpenTextBox box = this.mTextBox.get();
         if(box != null) {
            switch(message.what) {
            case CURSOR_MESSAGE:
               box.invalidate();
               if(this.mIsStartBlink) {
                  // Cleared first so only one tick is queued at a time.
                  this.removeMessages(CURSOR_MESSAGE);
                  box.mHighlightPathBogus = !box.mHighlightPathBogus;
                  this.sendEmptyMessageDelayed(CURSOR_MESSAGE, 600L);
               }
            default:
               super.handleMessage(message);
            }
         }
      }
   }

   public void startBlink() {
      if(this.mTextBox != null) {
         SpenTextBox box = this.mTextBox.get();
         if(box != null) {
            box.mHighlightPathBogus = true;
            this.mIsStartBlink = true;
            this.removeMessages(CURSOR_MESSAGE);
            this.sendEmptyMessageDelayed(CURSOR_MESSAGE, 600L);
         }
      }
   }

   public void restartBlink() {
      if(this.mTextBox != null) {
         SpenTextBox box = this.mTextBox.get();
         if(box != null) {
            box.mHighlightPathBogus = true;
            this.removeMessages(CURSOR_MESSAGE);
            if(this.mIsStartBlink) {
               this.sendEmptyMessageDelayed(CURSOR_MESSAGE, 600L);
            }
         }
      }
   }

   public void stopBlink() {
      if(this.mTextBox != null) {
         SpenTextBox box = this.mTextBox.get();
         if(box != null) {
            box.mHighlightPathBogus = false;
            this.mIsStartBlink = false;
            this.removeMessages(CURSOR_MESSAGE);
         }
      }
   }
}
