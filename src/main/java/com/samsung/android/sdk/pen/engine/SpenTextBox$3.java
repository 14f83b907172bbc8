/*
 * Handles dragging of the single cursor handle. A press records the current cursor position and
 * the offset from the finger to the cursor centre, then stops blinking. Each move adds that offset
 * to the finger, turns it into an index, and moves both the Editable caret and the mObjectText
 * cursor there before redrawing. Release commits the position and restarts blinking.
 * mCursorPosChanged lets release know whether the drag moved the cursor at all.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Selection;
import android.view.MotionEvent;
import android.view.View;

class SpenTextBox$3 implements View.OnTouchListener {
   final SpenTextBox box;
   private final PointF mDownPoint = new PointF();
   private int mLastCursorPos = 0;
   private boolean mCursorPosChanged = false;

   SpenTextBox$3(SpenTextBox box) {
      this.box = box;
   }

   public boolean onTouch(View view, MotionEvent event) {
      float[] point = this.box.getAbsolutePoint(event.getRawX(), event.getRawY());
      if(point != null) {
         // Called for every event, so the handle stays visible for the whole drag.
         this.box.showCursorHandle();
         switch(event.getAction()) {
         case MotionEvent.ACTION_DOWN:
            if(this.box.mObjectText != null) {
               int cursorPos = this.mLastCursorPos = this.box.mObjectText.getCursorPos();
               Rect rect = this.box.getCursorRect(cursorPos);
               if(rect != null) {
                  RectF rectF = new RectF(rect);
                  this.mDownPoint.set(rectF.centerX() - point[0], rectF.centerY() - point[1]);
                  this.box.mBlink.stopBlink();
                  this.box.mHighlightPathBogus = true;
                  this.box.mHandlePressed = true;
                  this.mCursorPosChanged = false;
               }
            }
            break;
         case MotionEvent.ACTION_UP:
            if(this.box.mObjectText != null) {
               // A press and release with no movement still reports a collapsed selection at the
               // cursor, but only when an action listener is set.
               if(!this.mCursorPosChanged && this.box.mTextBoxActionListener != null) {
                  SpenTextBox textBox = this.box;
                  int cursorStart = this.box.mObjectText.getCursorPos();
                  int cursorEnd = this.box.mObjectText.getCursorPos();
                  textBox.onSelectionChanged(cursorStart, cursorEnd);
               }

               this.box.setSelection(this.box.mObjectText.getCursorPos(), false);
               this.box.mBlink.startBlink();
               this.box.mHandlePressed = false;
            }
            break;
         case MotionEvent.ACTION_MOVE:
            float x = this.mDownPoint.x + point[0];
            float y = point[1] + this.mDownPoint.y;
            int line = this.box.getLineForVertical(y);
            int index = this.box.getCursorIndex(line, x);
            // Only a new index within the text length is applied; e.g. text of length 5 accepts 0
            // to 5.
            if(this.mLastCursorPos != index && this.box.mEditable != null && this.box.mEditable.length() >= index) {
               Selection.setSelection(this.box.mEditable, index);
               if(this.box.mObjectText == null) {
                  break;
               }

               this.box.mObjectText.setCursorPos(index);
               this.box.updateSelection();
               // The value from checkForVerticalScroll is added to the vertical offset, so the
               // finger stays on the same text after a scroll.
               this.mDownPoint.set(this.mDownPoint.x, this.mDownPoint.y + (float)this.box.checkForVerticalScroll(index));
               this.mLastCursorPos = index;
               this.mCursorPosChanged = true;
               this.box.onDrawHandle();
               this.box.invalidate();
            }
         }
      }

      return true;
   }
}
