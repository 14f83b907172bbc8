package com.samsung.android.sdk.pen.engine;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SpenTextBox$DoubleTapListener implements GestureDetector.OnDoubleTapListener {
   final SpenTextBox this$0;

   SpenTextBox$DoubleTapListener(SpenTextBox box) {
      this.this$0 = box;
   }

   public boolean onDoubleTap(MotionEvent event) {
      boolean handled;
      // In view mode, double taps are consumed without changing the selection.
      if(this.this$0.mIsViewMode) {
         handled = true;
      } else {
         if(this.this$0.mIsTyping) {
            // Typing leaves the measurements stale, so they are re-measured before the tap is
            // mapped to text.
            this.this$0.measureText();
         }

         this.this$0.mIsSelectByKey = false;
         if(this.this$0.mLineCount > 0) {
            if(this.this$0.mObjectText == null) {
               // The only path that returns false, letting the detector pass the tap on.
               return false;
            } else {
               String text = this.this$0.mObjectText.getText();
               if(text == null) {
                  handled = true;
               } else {
                  float[] point = new float[]{event.getX(), event.getY()};
                  // Maps the tap through the inverse scale matrix, then adds the pan, giving text
                  // coordinates.
                  this.this$0.mScaleMatrix.invert(this.this$0.mTempMatrix);
                  this.this$0.mTempMatrix.mapPoints(point);
                  point[1] = point[1] + this.this$0.Native_getPan(this.this$0.mNativeTextView);
                  int line = this.this$0.getLineForVertical(point[1]);
                  int offset = this.this$0.getOffsetForHorizontal(line, point[0]);
                  if(this.this$0.mTextRect != null && this.this$0.mEndIndex != null) {
                     // A tap to the right of a line's last character moves the offset past that
                     // character.
                     if(offset == this.this$0.mEndIndex[line] && this.this$0.mTextRect[offset].right < point[0]) {
                        ++offset;
                     }

                     char ch;
                     // At or beyond the end, the preceding character is checked instead, keeping
                     // charAt in range.
                     if(offset >= text.length()) {
                        ch = text.charAt(offset - 1);
                     } else {
                        ch = text.charAt(offset);
                     }

                     // Space, tab, newline or carriage return places a caret and reports it; any
                     // other character selects the word around it.
                     if(ch != 32 && ch != 9 && ch != 10 && ch != 13) {
                        SpenTextBox$Word word = new SpenTextBox$Word();
                        if(this.this$0.findWord(offset, word)) {
                           int startIndex = word.startIndex;
                           int endIndex = word.endIndex;
                           this.this$0.setSelection(startIndex, endIndex, false);
                        } else {
                           this.this$0.setSelection(offset, false);
                        }
                     } else {
                        this.this$0.setSelection(offset, false);
                        this.this$0.onSelectionChanged(offset, offset);
                     }
                  } else {
                     handled = true;
                  }
               }
            }
         } else {
            // With no laid-out lines, the caret goes to 0 and the cursor handle is shown.
            if(this.this$0.mTextBoxActionListener != null) {
               this.this$0.onSelectionChanged(0, 0);
            }

            this.this$0.setSelection(0, false);
            this.this$0.showCursorHandle();
         }

         handled = true;
      }

      return handled;
   }

   public boolean onDoubleTapEvent(MotionEvent event) {
      return false;
   }

   public boolean onSingleTapConfirmed(MotionEvent event) {
      return false;
   }
}
