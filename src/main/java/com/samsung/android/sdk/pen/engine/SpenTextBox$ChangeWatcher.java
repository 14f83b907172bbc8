/*
 * Watches edits to the box's Editable and mirrors them into mObjectText. beforeTextChanged hides
 * the cursor handle, stops blinking, marks typing and keeps the old text for accessibility.
 * onTextChanged sends the accessibility event, updates the undo baseline, then applies the change
 * to the object as an insertion, replacement or removal and refits the box, and ends by updating
 * the content description and the speech delete popup. afterTextChanged restarts blinking, and
 * span callbacks are ignored.
 */
package com.samsung.android.sdk.pen.engine;

import android.provider.Settings;
import android.text.Editable;
import android.text.Selection;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.TextWatcher;

import com.samsung.android.sdk.pen.document.SpenAlreadyClosedException;

class SpenTextBox$ChangeWatcher implements SpanWatcher, TextWatcher {
   private CharSequence mBeforeText;
   final SpenTextBox box;

   SpenTextBox$ChangeWatcher(SpenTextBox box) {
      this.box = box;
   }

   public void afterTextChanged(Editable editable) {
      this.box.mBlink.startBlink();
   }

   public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
      this.box.hideCursorHandle();
      this.box.mBlink.stopBlink();
      this.box.mTyping.startInput();
      this.box.mIsTyping = true;
      this.box.initMeasureInfo();
      if(this.box.mAccessibilityManager.isEnabled()) {
         // The old text is kept only when accessibility is on, for the text-changed event sent
         // later.
         this.mBeforeText = sequence.toString();
      }

   }

   public void onSpanAdded(Spannable spannable, Object what, int start, int end) {
   }

   public void onSpanChanged(Spannable spannable, Object what, int oldStart, int oldEnd, int newStart, int newEnd) {
   }

   public void onSpanRemoved(Spannable spannable, Object what, int start, int end) {
   }

   public void onTextChanged(CharSequence sequence, int start, int before, int count) {
      try {
         boolean surrogateExtended = true;
         if(this.box.mAccessibilityManager.isEnabled() && (this.box.isFocused() || this.box.isSelected() && this.box.isShown())) {
            this.box.sendAccessibilityEventTypeViewTextChanged(this.mBeforeText, start, before, count);
            this.mBeforeText = null;
         }

         if(this.box.mObjectText == null) {
            return;
         }

         // After a change from a key shortcut, but not during undo or redo, the current object
         // text and cursor become the new baseline.
         if(!this.box.mIsUndoOrRedo && this.box.mIsChangedByKeyShortCut) {
            this.box.lastText = this.box.mObjectText.getText();
            this.box.mPrevCurPos = this.box.mObjectText.getCursorPos();
            this.box.mIsChangedByKeyShortCut = false;
         }

         // After a recorded delete, the first change that adds characters (count greater than
         // before) resets lastText.
         if(this.box.recordedDelete && count > before) {
            this.box.lastText = this.box.mObjectText.getText();
            this.box.recordedDelete = false;
         }

         this.box.setCheckCursorOnScroll(true);
         if(!this.box.mIsEditableClear) {
            if(this.box.mContextMenu != null && this.box.mContextMenu.isShowing()) {
               this.box.mContextMenu.hide();
            }

            String inserted = sequence.subSequence(start, start + count).toString();
            // before is nonzero when characters were replaced or removed; otherwise this is a pure
            // insertion.
            if(before != 0) {
               if(this.box.mObjectText.getText() == null) {
                  return;
               }

               if(inserted.length() <= 0) {
                  // When the commit, compose, delete and set-empty flags are all off, the removal
                  // is not applied to the object; its length builds up in mSurroundingTextLength,
                  // and the next insertion replaces that many characters from its start instead of
                  // the count the Editable reports.
                  if(!this.box.mIsCommitText && !this.box.mIsComposingText && !this.box.mIsDeletedText && !this.box.mIsSetEmptyText) {
                     SpenTextBox textBox = this.box;
                     textBox.mSurroundingTextLength = textBox.mSurroundingTextLength + before;
                  } else {
                     // Also remove the high surrogate left in front of the deleted range
                     if(start > 0 && before > 1 && Character.isHighSurrogate(this.box.mObjectText.getText().charAt(start - 1))) {
                        // Example: start 5 and before 2 with a high surrogate at index 4 become
                        // start 4 and before 3.
                        --start;
                        ++before;
                     } else {
                        surrogateExtended = false;
                     }

                     this.box.mObjectText.removeText(start, before);
                     // The Editable is reloaded only after widening, so it drops the high
                     // surrogate that the object removed but the Editable still holds.
                     if(surrogateExtended) {
                        this.box.updateEditable();
                     }

                     if(!this.box.mCursorVisible) {
                        this.box.mCursorVisible = true;
                     }
                  }
               } else if(this.box.mSurroundingTextLength == 0) {
                  this.box.mObjectText.replaceText(inserted, start, before);
               } else {
                  this.box.mObjectText.replaceText(inserted, start, this.box.mSurroundingTextLength);
                  this.box.mSurroundingTextLength = 0;
               }
            } else if(this.box.mSurroundingTextLength == 0) {
               this.box.mObjectText.insertTextAtCursor(inserted);
            } else {
               this.box.mObjectText.replaceText(inserted, start, this.box.mSurroundingTextLength);
               this.box.mSurroundingTextLength = 0;
            }

            // The selection is refreshed only when characters were added.
            if(count != 0) {
               this.box.updateSelection();
            }

            if(!this.box.mIsUndoOrRedo) {
               // Undo and redo changes leave mAfterCurPos and the layout untouched.
               this.box.mAfterCurPos = Selection.getSelectionEnd(this.box.mEditable);
               this.box.fit(true);
            }
         }
      } catch (SpenAlreadyClosedException e) {
         e.printStackTrace();
      }

      // Reached after the catch as well, so the description follows the object text even if an
      // edit threw.
      String text = this.box.mObjectText.getText();
      if(text == null) {
         text = "";
      }

      this.box.setContentDescription("TextBox " + text);
      // Only when the Google voice typing service is the default input method is the inserted
      // range stored and the delete popup shown; otherwise the popup is hidden.
      if("com.google.android.googlequicksearchbox/com.google.android.voicesearch.ime.VoiceInputMethodService".equals(Settings.Secure.getString(this.box.mContext.getContentResolver(), "default_input_method"))) {
         this.box.mStartIndexInput = start;
         this.box.mEndIndexInput = start + count;
         this.box.showDeletePopupWindow();
      } else {
         this.box.hideDeleteTextPopup();
      }
   }
}
