/*
 * Selects the word under a double tap. The tap point is mapped back through the inverse scale
 * matrix, shifted by the native pan, and turned into a line and character offset; a non-whitespace
 * character inside a found word selects that word, otherwise a caret is placed. With no laid-out
 * lines the caret goes to 0 and the cursor handle is shown, and in view mode the tap is consumed
 * with no change. The other two callbacks decline their events.
 */
package com.samsung.android.sdk.pen.engine;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SpenTextBox$DoubleTapListener implements GestureDetector.OnDoubleTapListener {
   final SpenTextBox textBox;

   SpenTextBox$DoubleTapListener(SpenTextBox box) {
      this.textBox = box;
   }

   public boolean onDoubleTap(MotionEvent event) {
      boolean handled;
      if(this.textBox.mIsViewMode) {
         handled = true;
      } else {
         if(this.textBox.mIsTyping) {
            // Measured first while typing, so the line and rectangle data used for hit-testing
            // match the current text.
            this.textBox.measureText();
         }

         this.textBox.mIsSelectByKey = false;
         if(this.textBox.mLineCount > 0) {
            if(this.textBox.mObjectText == null) {
               return false;
            } else {
               String text = this.textBox.mObjectText.getText();
               if(text == null) {
                  handled = true;
               } else {
                  float[] point = new float[]{event.getX(), event.getY()};
                  this.textBox.mScaleMatrix.invert(this.textBox.mTempMatrix);
                  this.textBox.mTempMatrix.mapPoints(point);
                  point[1] = point[1] + this.textBox.Native_getPan(this.textBox.mNativeTextView);
                  int line = this.textBox.getLineForVertical(point[1]);
                  int offset = this.textBox.getOffsetForHorizontal(line, point[0]);
                  if(this.textBox.mTextRect != null && this.textBox.mEndIndex != null) {
                     // A tap right of the last character on its line moves the offset past it, so
                     // the caret lands at the line end.
                     if(offset == this.textBox.mEndIndex[line] && this.textBox.mTextRect[offset].right < point[0]) {
                        ++offset;
                     }

                     char ch;
                     // At or beyond the end of the text, the preceding character is tested
                     // instead.
                     if(offset >= text.length()) {
                        ch = text.charAt(offset - 1);
                     } else {
                        ch = text.charAt(offset);
                     }

                     // 32, 9, 10 and 13 are space, tab, line feed and carriage return; tapping
                     // them only places a caret and reports a collapsed selection.
                     if(ch != 32 && ch != 9 && ch != 10 && ch != 13) {
                        SpenTextBox$Word word = new SpenTextBox$Word();
                        if(this.textBox.findWord(offset, word)) {
                           int startIndex = word.startIndex;
                           int endIndex = word.endIndex;
                           this.textBox.setSelection(startIndex, endIndex, false);
                        } else {
                           this.textBox.setSelection(offset, false);
                        }
                     } else {
                        this.textBox.setSelection(offset, false);
                        this.textBox.onSelectionChanged(offset, offset);
                     }
                  } else {
                     handled = true;
                  }
               }
            }
         } else {
            // With no lines the selection is reported as 0 to 0, but only when an action listener
            // is set.
            if(this.textBox.mTextBoxActionListener != null) {
               this.textBox.onSelectionChanged(0, 0);
            }

            this.textBox.setSelection(0, false);
            this.textBox.showCursorHandle();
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
