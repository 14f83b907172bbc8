/*
 * Turns touch gestures on the text box into cursor placement, word selection and scrolling. Long
 * press and single tap both map the touch point into text space by inverting mScaleMatrix into
 * mTempMatrix and adding the native pan offset to y. They then resolve a line and a character
 * index. A long press selects the word under the finger, or places a caret on whitespace or where
 * no word is found. A single tap places the caret, or reports a cue-button press to the action
 * listener. Scrolls pass the distance, plus any pending mCanvasScroll, to scrollTextbox.
 */
package com.samsung.android.sdk.pen.engine;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

class SpenTextBox$GestureListener implements GestureDetector.OnGestureListener {
    final SpenTextBox textBox;

    SpenTextBox$GestureListener(SpenTextBox box) {
        super();
        this.textBox = box;
    }

    /**
     * Returns true unconditionally so the rest of the gesture is delivered here.
     */
    public boolean onDown(MotionEvent e) {
        return true;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    public void onLongPress(MotionEvent event) {
        int end;
        if(!this.textBox.mIsViewMode) {
            if(this.textBox.mIsTyping) {
                // Text still being typed is measured first so the line and offset data used below
                // is current.
                this.textBox.measureText();
            }

            this.textBox.mIsSelectByKey = false;
            int line = 0;
            // With no lines, the else branch puts the caret at index 0 and shows its handle.
            if(this.textBox.mLineCount > 0) {
                if(this.textBox.mObjectText != null) {
                    String text = this.textBox.mObjectText.getText();
                    if(text != null) {
                        float[] point = new float[]{event.getX(), event.getY()};
                        this.textBox.mScaleMatrix.invert(this.textBox.mTempMatrix);
                        this.textBox.mTempMatrix.mapPoints(point);
                        point[1] += this.textBox.Native_getPan(this.textBox.mNativeTextView);
                        line = this.textBox.getLineForVertical(point[1]);
                        int touchIndex = this.textBox.getOffsetForHorizontal(line, point[0]);
                        if(this.textBox.mTextRect != null && this.textBox.mEndIndex != null) {
                            // A touch right of the last character's rect on its line moves the
                            // index past that character, so the caret lands at the line end.
                            if(touchIndex == this.textBox.mEndIndex[line]) {
                                if(this.textBox.mTextRect[touchIndex].right < point[0]) {
                                    ++touchIndex;
                                }
                            }

                            // At or past the end of the text, the preceding character is tested
                            // instead; lines exist, so the text is not empty here.
                            char findWordCharacter = touchIndex >= text.length() ? text.charAt(touchIndex - 1) : text.charAt(touchIndex);
                            // Space, tab, line feed or carriage return under the finger gives a
                            // plain caret instead of a word selection.
                            if(findWordCharacter == 32 || findWordCharacter == 9 || findWordCharacter == 10 || findWordCharacter == 13) {
                                this.textBox.setSelection(touchIndex, false);
                                this.textBox.onSelectionChanged(touchIndex, touchIndex);
                                this.textBox.showCursorHandle();
                            }
                            else {
                                SpenTextBox$Word tempWord = new SpenTextBox$Word();
                                if(!this.textBox.findWord(touchIndex, tempWord)) {
                                    this.textBox.setSelection(touchIndex, false);
                                    this.textBox.showCursorHandle();
                                    // The listener-guarded selection callback is issued here only
                                    // when the caret lands at the very end of the text.
                                    if(touchIndex == this.textBox.getTextLength()) {
                                        if(this.textBox.mTextBoxActionListener != null) {
                                            this.textBox.onSelectionChanged(touchIndex, touchIndex);
                                        }
                                    }
                                }
                                else {
                                    int start = tempWord.startIndex;
                                    end = tempWord.endIndex;
                                    this.textBox.setSelection(start, end, false);
                                    // The object's cursor is moved to the end of the selected
                                    // word.
                                    this.textBox.mObjectText.setCursorPos(end);
                                    try {
                                        this.textBox.mTextView.performHapticFeedback(22);
                                    }
                                    catch(SecurityException e) {
                                        Log.d("SpenTextBox", "Vibrator is disabled in this model");
                                    }
                                }
                            }

                            // Reached after every branch that uses the text, so the keyboard opens
                            // whether a word or a caret was set.
                            this.textBox.showSoftInput();
                        }
                    }
                }
            }
            else {
                this.textBox.showCursorHandle();
                if(this.textBox.mTextBoxActionListener != null) {
                    this.textBox.onSelectionChanged(0, 0);
                }

                this.textBox.setSelection(0, false);
            }
        }
    }

    /**
     * Always returns false. A nonzero mCanvasScroll is added once and then reset; for example,
     * mCanvasScroll=10 and distanceY=5 scrolls by 15 and leaves 0.
     */
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Tool type 3 is the mouse; mouse scrolling is ignored here
        if(e1 == null || e1.getToolType(0) != 3) {
            if(this.textBox.mCanvasScroll == 0f) {
                this.textBox.scrollTextbox(distanceY);
            }
            else {
                this.textBox.scrollTextbox(this.textBox.mCanvasScroll + distanceY);
                this.textBox.mCanvasScroll = 0f;
            }
        }

        return false;
    }

    public void onShowPress(MotionEvent e) {
    }

    public boolean onSingleTapUp(MotionEvent e) {
        boolean ret = false;
        if(this.textBox.mBitmap != null && !this.textBox.mIsViewMode && this.textBox.mObjectText != null) {
            if(this.textBox.mLineCount > 0) {
                float[] point = new float[]{e.getX(), e.getY()};
                this.textBox.mScaleMatrix.invert(this.textBox.mTempMatrix);
                this.textBox.mTempMatrix.mapPoints(point);
                point[1] += this.textBox.Native_getPan(this.textBox.mNativeTextView);
                // A tap on either cue button is reported and consumed before any caret move, but
                // only when a listener is set. Otherwise the tap falls through to normal caret
                // placement.
                if((this.textBox.onCueTopButtonDown(e) || this.textBox.onCueBottomButtonDown(e))
                        && this.textBox.mTextBoxActionListener != null) {
                    this.textBox.mTextBoxActionListener.onMoreButtonDown(this.textBox.mObjectText);
                    return true;
                }

                int line = this.textBox.getLineForVertical(point[1]);
                int cursorIndex = this.textBox.getCursorIndex(line, point[0]);
                this.textBox.setSelection(cursorIndex, false);
                this.textBox.showCursorHandle();
                this.textBox.invalidate();
            }

            // Reached even with zero lines, so a tap on an empty box still reopens the keyboard
            // after mPreventShowSoftInput is cleared.
            this.textBox.mPreventShowSoftInput = false;
            this.textBox.showSoftInput();
            ret = true;
        }

        return ret;
    }
}
