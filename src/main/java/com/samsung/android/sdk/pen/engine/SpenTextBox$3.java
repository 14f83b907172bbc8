package com.samsung.android.sdk.pen.engine;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Selection;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener for the single cursor handle: dragging moves the caret without making a
 * selection.
 */
class SpenTextBox$3 implements View.OnTouchListener {
   final SpenTextBox this$0;
   private final PointF mDownPoint = new PointF();
   private int mLastCursorPos = 0;
   private boolean mCursorPosChanged = false;

   SpenTextBox$3(SpenTextBox box) {
      this.this$0 = box;
   }

   public boolean onTouch(View view, MotionEvent event) {
      float[] point = this.this$0.getAbsolutePoint(event.getRawX(), event.getRawY());
      if(point != null) {
         this.this$0.showCursorHandle();
         switch(event.getAction()) {
         case MotionEvent.ACTION_DOWN:
            if(this.this$0.mObjectText != null) {
               int cursorPos = this.mLastCursorPos = this.this$0.mObjectText.getCursorPos();
               Rect rect = this.this$0.getCursorRect(cursorPos);
               if(rect != null) {
                  RectF rectF = new RectF(rect);
                  this.mDownPoint.set(rectF.centerX() - point[0], rectF.centerY() - point[1]);
                  this.this$0.mBlink.stopBlink();
                  this.this$0.mHighlightPathBogus = true;
                  this.this$0.mHandlePressed = true;
                  // Cleared on down and set by any move, so a plain tap is reported on release
                  // instead.
                  this.mCursorPosChanged = false;
               }
            }
            break;
         case MotionEvent.ACTION_UP:
            if(this.this$0.mObjectText != null) {
               // A press and release without movement still reports the caret to the listener as
               // an empty range.
               if(!this.mCursorPosChanged && this.this$0.mTextBoxActionListener != null) {
                  SpenTextBox textBox = this.this$0;
                  int cursorStart = this.this$0.mObjectText.getCursorPos();
                  int cursorEnd = this.this$0.mObjectText.getCursorPos();
                  textBox.onSelectionChanged(cursorStart, cursorEnd);
               }

               this.this$0.setSelection(this.this$0.mObjectText.getCursorPos(), false);
               this.this$0.mBlink.startBlink();
               this.this$0.mHandlePressed = false;
            }
            break;
         case MotionEvent.ACTION_MOVE:
            float x = this.mDownPoint.x + point[0];
            float y = point[1] + this.mDownPoint.y;
            int line = this.this$0.getLineForVertical(y);
            int index = this.this$0.getCursorIndex(line, x);
            // Only a new index within the text moves the caret; an index equal to the length
            // places it at the end.
            if(this.mLastCursorPos != index && this.this$0.mEditable != null && this.this$0.mEditable.length() >= index) {
               Selection.setSelection(this.this$0.mEditable, index);
               if(this.this$0.mObjectText == null) {
                  break;
               }

               this.this$0.mObjectText.setCursorPos(index);
               this.this$0.updateSelection();
               // Adds the scroll caused by revealing the index to the offset, so the handle stays
               // under the finger.
               this.mDownPoint.set(this.mDownPoint.x, this.mDownPoint.y + (float)this.this$0.checkForVerticalScroll(index));
               this.mLastCursorPos = index;
               this.mCursorPosChanged = true;
               this.this$0.onDrawHandle();
               this.this$0.invalidate();
            }
         }
      }

      return true;
   }
}
