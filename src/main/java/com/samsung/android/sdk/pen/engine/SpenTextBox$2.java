package com.samsung.android.sdk.pen.engine;

import android.graphics.PointF;
import android.graphics.Rect;
import android.text.Selection;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener for the selection start handle: dragging moves the start index while the end
 * index stays fixed.
 */
class SpenTextBox$2 implements View.OnTouchListener {
   final SpenTextBox this$0;
   private final PointF mDownPoint = new PointF();
   private int mLastStartIndex = 0;

   SpenTextBox$2(SpenTextBox box) {
      this.this$0 = box;
   }

   public boolean onTouch(View view, MotionEvent event) {
      float[] point = this.this$0.getAbsolutePoint(event.getRawX(), event.getRawY());
      if(point != null) {
         int selectionStart = Selection.getSelectionStart(this.this$0.mEditable);
         int selectionEnd = Selection.getSelectionEnd(this.this$0.mEditable);
         switch(event.getAction()) {
         case MotionEvent.ACTION_DOWN:
            this.mLastStartIndex = selectionStart;
            Rect rect = this.this$0.getCursorRect(selectionStart);
            if(rect != null) {
               if(this.this$0.mContextMenu != null && this.this$0.mContextMenu.isShowing()) {
                  this.this$0.mContextMenu.hide();
               }

               // Keeps the offset from the finger to the cursor centre, so moves track the cursor
               // rather than the fingertip.
               this.mDownPoint.set((float)rect.centerX() - point[0], (float)rect.centerY() - point[1]);
               this.this$0.mBlink.stopBlink();
               this.this$0.mHighlightPathBogus = true;
               this.this$0.mHandlePressed = true;
            }
            break;
         case MotionEvent.ACTION_UP:
            // Dragging can carry the start past the end, so swap to keep start <= end for
            // setSelection.
            if(selectionStart > selectionEnd) {
               int temp = selectionStart;
               selectionStart = selectionEnd;
               selectionEnd = temp;
            }

            this.this$0.setSelection(selectionStart, selectionEnd, false);
            this.this$0.updateContextmenu();
            this.this$0.mBlink.startBlink();
            this.this$0.mHandlePressed = false;
            break;
         case MotionEvent.ACTION_MOVE:
            float x = point[0] + this.mDownPoint.x;
            float y = point[1] + this.mDownPoint.y;
            int line = this.this$0.getLineForVertical(y);
            int index = this.this$0.getCursorIndex(line, x);
            // Acts only when the index actually changed, so haptic feedback and redraw fire once
            // per step.
            if(selectionEnd != index && this.mLastStartIndex != index) {
               try {
                  this.this$0.mTextView.performHapticFeedback(22);
               } catch (SecurityException e) {
                  Log.d("SpenTextBox", "haptic is disabled in this model");
               }

               // Skips the move if the larger bound lies beyond the text length.
               if(this.this$0.mEditable == null || this.this$0.mEditable.length() < (index < selectionEnd?selectionEnd:index)) {
                  break;
               }

               Selection.setSelection(this.this$0.mEditable, index, selectionEnd);
               if(this.this$0.mObjectText == null) {
                  break;
               }

               this.this$0.mObjectText.setCursorPos(index);
               this.this$0.updateSelection();
               this.mLastStartIndex = index;
               PointF downPoint = this.mDownPoint;
               float downX = this.mDownPoint.x;
               float downY = this.mDownPoint.y;
               int scroll = this.this$0.checkForVerticalScroll(index);
               // Adds the scroll caused by revealing the index to the offset, so the handle stays
               // under the finger.
               downPoint.set(downX, (float)scroll + downY);
               this.this$0.onDrawHandle();
            }
         }
      }

      // Always consumes the event, even when the touch point cannot be mapped.
      return true;
   }
}
