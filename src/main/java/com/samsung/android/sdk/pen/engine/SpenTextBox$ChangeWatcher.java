package com.samsung.android.sdk.pen.engine;

import android.provider.Settings;
import android.text.Editable;
import android.text.Selection;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.TextWatcher;

import com.samsung.android.sdk.pen.document.SpenAlreadyClosedException;

/**
 * Mirrors edits of the Editable into mObjectText, and drives blinking, accessibility events and
 * the speech delete popup.
 */
class SpenTextBox$ChangeWatcher implements SpanWatcher, TextWatcher {
   private CharSequence mBeforeText;
   final SpenTextBox this$0;

   SpenTextBox$ChangeWatcher(SpenTextBox box) {
      this.this$0 = box;
   }

   public void afterTextChanged(Editable editable) {
      this.this$0.mBlink.startBlink();
   }

   public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
      this.this$0.hideCursorHandle();
      this.this$0.mBlink.stopBlink();
      this.this$0.mTyping.startInput();
      this.this$0.mIsTyping = true;
      this.this$0.initMeasureInfo();
      if(this.this$0.mAccessibilityManager.isEnabled()) {
         // Snapshot is kept only for the accessibility text-changed event sent in onTextChanged.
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
         if(this.this$0.mAccessibilityManager.isEnabled() && (this.this$0.isFocused() || this.this$0.isSelected() && this.this$0.isShown())) {
            this.this$0.sendAccessibilityEventTypeViewTextChanged(this.mBeforeText, start, before, count);
            this.mBeforeText = null;
         }

         // Without a text object, edits are not mirrored and the rest of the method, including the
         // content description, is skipped.
         if(this.this$0.mObjectText == null) {
            return;
         }

         // After a key-shortcut edit, this captures mObjectText and its cursor once, before the
         // current change is applied.
         if(!this.this$0.mIsUndoOrRedo && this.this$0.mIsChangedByKeyShortCut) {
            this.this$0.lastText = this.this$0.mObjectText.getText();
            this.this$0.mPrevCurPos = this.this$0.mObjectText.getCursorPos();
            this.this$0.mIsChangedByKeyShortCut = false;
         }

         // A pending delete record is closed once an edit inserts more than it removes.
         if(this.this$0.recordedDelete && count > before) {
            this.this$0.lastText = this.this$0.mObjectText.getText();
            this.this$0.recordedDelete = false;
         }

         this.this$0.setCheckCursorOnScroll(true);
         // Edits made while mIsEditableClear is set are not mirrored into mObjectText.
         if(!this.this$0.mIsEditableClear) {
            if(this.this$0.mContextMenu != null && this.this$0.mContextMenu.isShowing()) {
               this.this$0.mContextMenu.hide();
            }

            String inserted = sequence.subSequence(start, start + count).toString();
            if(before != 0) {
               if(this.this$0.mObjectText.getText() == null) {
                  return;
               }

               if(inserted.length() <= 0) {
                  // A deletion from none of these paths is deferred: its length accumulates in
                  // mSurroundingTextLength and is replaced by the next insertion.
                  if(!this.this$0.mIsCommitText && !this.this$0.mIsComposingText && !this.this$0.mIsDeletedText && !this.this$0.mIsSetEmptyText) {
                     SpenTextBox textBox = this.this$0;
                     textBox.mSurroundingTextLength = textBox.mSurroundingTextLength + before;
                  } else {
                     // Also remove the high surrogate left in front of the deleted range
                     if(start > 0 && before > 1 && Character.isHighSurrogate(this.this$0.mObjectText.getText().charAt(start - 1))) {
                        // Example: start 5, before 2, high surrogate at 4 becomes start 4, before
                        // 3.
                        --start;
                        ++before;
                     } else {
                        surrogateExtended = false;
                     }

                     this.this$0.mObjectText.removeText(start, before);
                     if(surrogateExtended) {
                        // The Editable is refreshed only when the range was widened, since it
                        // still holds the orphaned surrogate.
                        this.this$0.updateEditable();
                     }

                     if(!this.this$0.mCursorVisible) {
                        this.this$0.mCursorVisible = true;
                     }
                  }
               } else if(this.this$0.mSurroundingTextLength == 0) {
                  this.this$0.mObjectText.replaceText(inserted, start, before);
               } else {
                  // Uses the accumulated deleted length instead of before, so the deferred
                  // deletion is applied together with this insert.
                  this.this$0.mObjectText.replaceText(inserted, start, this.this$0.mSurroundingTextLength);
                  this.this$0.mSurroundingTextLength = 0;
               }
            } else if(this.this$0.mSurroundingTextLength == 0) {
               // A pure insertion goes in at mObjectText's cursor, not at start.
               this.this$0.mObjectText.insertTextAtCursor(inserted);
            } else {
               this.this$0.mObjectText.replaceText(inserted, start, this.this$0.mSurroundingTextLength);
               this.this$0.mSurroundingTextLength = 0;
            }

            if(count != 0) {
               this.this$0.updateSelection();
            }

            if(!this.this$0.mIsUndoOrRedo) {
               this.this$0.mAfterCurPos = Selection.getSelectionEnd(this.this$0.mEditable);
               this.this$0.fit(true);
            }
         }
      } catch (SpenAlreadyClosedException e) {
         // A closed text object is only logged; execution continues with the content description
         // below.
         e.printStackTrace();
      }

      String text = this.this$0.mObjectText.getText();
      if(text == null) {
         text = "";
      }

      this.this$0.setContentDescription("TextBox " + text);
      // With this voice input method as the default, the inserted range start..start+count is kept
      // for the delete popup; any other method closes the popup.
      if("com.google.android.googlequicksearchbox/com.google.android.voicesearch.ime.VoiceInputMethodService".equals(Settings.Secure.getString(this.this$0.mContext.getContentResolver(), "default_input_method"))) {
         this.this$0.mStartIndexInput = start;
         this.this$0.mEndIndexInput = start + count;
         this.this$0.showDeletePopupWindow();
      } else {
         this.this$0.hideDeleteTextPopup();
      }
   }
}
