/*
 * Handles dragging of the selection end handle, mirroring the start handle. A press records the
 * offset from the finger to the centre of the cursor rectangle at the current end, hides the
 * context menu, stops blinking and marks the handle pressed. Each move adds that offset to the
 * finger, turns it into a line and an index, and moves the selection end there while the start
 * stays fixed. Release orders the range, commits it, refreshes the context menu and resumes
 * blinking.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.PointF;
import android.graphics.Rect;
import android.text.Selection;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class SpenTextBox$4 implements View.OnTouchListener {
   final SpenTextBox textBox;
   /**
    * Offset from the finger to the cursor centre, so the cursor keeps its place relative to where
    * the handle was grabbed.
    */
   private final PointF mDownPoint = new PointF();
   private int mLastEndIndex = 0;

   SpenTextBox$4(SpenTextBox box) {
      this.textBox = box;
   }

   public boolean onTouch(View view, MotionEvent event) {
      // Null when the point can't be mapped into the box; the event is still consumed.
      float[] point = this.textBox.getAbsolutePoint(event.getRawX(), event.getRawY());
      if(point != null) {
         int selectionStart = Selection.getSelectionStart(this.textBox.mEditable);
         int selectionEnd = Selection.getSelectionEnd(this.textBox.mEditable);
         switch(event.getAction()) {
         case MotionEvent.ACTION_DOWN:
            this.mLastEndIndex = selectionEnd;
            Rect rect = this.textBox.getCursorRect(selectionEnd);
            if(rect != null) {
               if(this.textBox.mContextMenu != null && this.textBox.mContextMenu.isShowing()) {
                  this.textBox.mContextMenu.hide();
               }

               this.mDownPoint.set((float)rect.centerX() - point[0], (float)rect.centerY() - point[1]);
               this.textBox.mBlink.stopBlink();
               this.textBox.mHighlightPathBogus = true;
               this.textBox.mHandlePressed = true;
            }
            break;
         case MotionEvent.ACTION_UP:
            // Dragging the end before the start leaves them reversed, e.g. start 7 and end 2 are
            // committed as 2 to 7.
            if(selectionStart > selectionEnd) {
               int temp = selectionStart;
               selectionStart = selectionEnd;
               selectionEnd = temp;
            }

            this.textBox.setSelection(selectionStart, selectionEnd, false);
            this.textBox.updateContextmenu();
            this.textBox.mBlink.startBlink();
            this.textBox.mHandlePressed = false;
            break;
         case MotionEvent.ACTION_MOVE:
            float x = point[0] + this.mDownPoint.x;
            float y = point[1] + this.mDownPoint.y;
            int line = this.textBox.getLineForVertical(y);
            int index = this.textBox.getCursorIndex(line, x);
            // Skipped when the index equals the fixed start, which would empty the selection, or
            // repeats the last applied end.
            if(selectionStart != index && this.mLastEndIndex != index) {
               try {
                  this.textBox.mTextView.performHapticFeedback(22);
               } catch (SecurityException e) {
                  Log.d("SpenTextBox", "Vibrator is disabled in this model");
               }

               // Stops if the larger of start and index lies beyond the text length.
               if(this.textBox.mEditable == null || this.textBox.mEditable.length() < (selectionStart < index?index:selectionStart)) {
                  break;
               }

               Selection.setSelection(this.textBox.mEditable, selectionStart, index);
               if(this.textBox.mObjectText == null) {
                  break;
               }

               this.textBox.mObjectText.setCursorPos(index);
               this.textBox.updateSelection();
               this.mLastEndIndex = index;
               PointF downPoint = this.mDownPoint;
               float downX = this.mDownPoint.x;
               float downY = this.mDownPoint.y;
               int scroll = this.textBox.checkForVerticalScroll(index);
               // The value from checkForVerticalScroll is added to the vertical offset, so later
               // moves still land on the same text after a scroll.
               downPoint.set(downX, (float)scroll + downY);
               this.textBox.onDrawHandle();
            }
         }
      }

      return true;
   }
}
