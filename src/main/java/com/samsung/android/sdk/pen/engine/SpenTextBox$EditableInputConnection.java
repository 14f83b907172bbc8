/*
 * Connects the soft keyboard to the text box's shared Editable. Commits, composing updates,
 * deletions, extracted-text queries and context-menu actions all act on textBox.mEditable through
 * getEditable. commitText and setComposingText first hide handle buttons 0 and 2 and turn the
 * cursor on. They then raise mIsCommitText or mIsComposingText only while the base-class call
 * runs, so code reacting to the edit can tell where it came from. Each also clears mIsDeletedText,
 * which deleteSurroundingText sets. Context-menu actions order the current selection and pass it,
 * with the system clipboard, to the text box's cut, copy and paste.
 */
package com.samsung.android.sdk.pen.engine;

import android.content.ClipboardManager;
import android.text.Editable;
import android.text.Selection;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;

public class SpenTextBox$EditableInputConnection extends BaseInputConnection {
    /**
     * The same view handed to the base class, kept as a SpenTextBox so the context-menu actions
     * can call its selectAll, cut, copy and paste.
     */
    private final SpenTextBox mTextView;
    final SpenTextBox textBox;

    public SpenTextBox$EditableInputConnection(SpenTextBox box, View view) {
        super(view, true);
        this.textBox = box;
        // The view given to the base class must itself be a SpenTextBox, or this cast throws
        // ClassCastException.
        this.mTextView = ((SpenTextBox)view);
    }

    /**
     * Returns false only when there is no editable. Otherwise it returns true even when no key
     * listener is set or the listener lacks clearMetaKeyState, because that AbstractMethodError is
     * caught and printed.
     */
    public boolean clearMetaKeyStates(int states) {
        Log.d("EditableInputConnection", "clearMetaKeyStates()");
        boolean ret = false;
        Editable editable = this.getEditable();
        if(editable == null) {
            ret = false;
        }
        else {
            if(this.textBox.mKeyListener != null) {
                try {
                    this.textBox.mKeyListener.clearMetaKeyState(this.mTextView, editable, states);
                }
                catch(AbstractMethodError e) {
                    e.printStackTrace();
                }
            }

            ret = true;
        }

        return ret;
    }

    /**
     * Always returns true, whatever the base commit reports; mIsCommitText is true only for the
     * length of super.commitText.
     */
    public boolean commitText(CharSequence text, int newCursorPosition) {
        this.checkSelection(text);
        this.textBox.mIsDeletedText = false;
        this.textBox.mIsCommitText = true;
        super.commitText(text, newCursorPosition);
        this.textBox.mIsCommitText = false;
        return true;
    }

    /**
     * Deletes beforeLength characters before and afterLength characters after the selection, and
     * the range is widened to cover any composing span. It returns false only when there is no
     * editable.
     */
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        boolean result = false;
        if(beforeLength + afterLength > 0) {
            this.textBox.mIsDeletedText = true;
        }

        Editable editable = this.getEditable();
        if(editable != null) {
            this.beginBatchEdit();
            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);
            // The selection may be stored reversed, so its ends are put in order before any
            // offsets are computed.
            if(selectionStart > selectionEnd) {
                int tempSelectionStart = selectionStart;
                selectionStart = selectionEnd;
                selectionEnd = tempSelectionStart;
            }

            int i = 0;
            int composingStart = this.getComposingSpanStart(editable);
            int composingEnd = this.getComposingSpanEnd(editable);
            if(composingEnd < composingStart) {
                int tempComposingStart = composingEnd;
                composingEnd = composingStart;
                composingStart = tempComposingStart;
            }

            // With a composing span, the start moves back to the span start if that is earlier,
            // and composingEnd becomes the larger of the two ends. Without one, the selection end
            // is used, so composingEnd always holds the upper bound of the region.
            if(composingEnd != -1 && composingStart != -1) {
                if(composingStart < selectionStart) {
                    selectionStart = composingStart;
                }

                if(composingEnd <= selectionEnd) {
                    composingEnd = selectionEnd;
                }
            }
            else {
                composingEnd = selectionEnd;
            }

            if(beforeLength > 0) {
                int deleteStart = selectionStart - beforeLength;
                // Clamped at 0 so asking for more characters than precede the cursor just deletes
                // to the start of the text.
                if(deleteStart < 0) {
                    deleteStart = 0;
                }

                editable.delete(deleteStart, selectionStart);
                // i counts the characters actually removed, because everything after them has
                // shifted left by that many.
                i = selectionStart - deleteStart;
            }

            if(afterLength > 0) {
                // Example: 10-character text, cursor at 5, no composing span, before=2, after=3.
                // The first delete removes 3..5 and sets i=2, so deleteStart=3 and delete(3,6)
                // removes what were originally characters 5..7.
                int deleteStart = composingEnd - i;
                int deleteEnd;
                // Clamped to the current length so a request running past the end deletes only to
                // the end of the text.
                if(deleteStart + afterLength > editable.length()) {
                    deleteEnd = editable.length();
                }
                else {
                    deleteEnd = deleteStart + afterLength;
                }

                editable.delete(deleteStart, deleteEnd);
            }

            this.endBatchEdit();
            result = true;
        }

        return result;
    }

    public Editable getEditable() {
        return this.textBox.mEditable;
    }

    /**
     * Always reports the whole text at offset 0 and ignores the request and flags; an empty text
     * is reported as "" with selection 0..0.
     */
    public ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
        ExtractedText editable = null;
        if(this.mTextView == null) {
            editable = null;
        }
        else {
            editable = new ExtractedText();
            editable.flags = 0;
            editable.partialStartOffset = -1;
            editable.partialEndOffset = -1;
            editable.startOffset = 0;
            editable.text = "";
            editable.selectionStart = 0;
            editable.selectionEnd = 0;
            Editable editText = this.getEditable();
            String text = editText.toString();
            if(text.length() != 0) {
                editable.text = text;
                editable.selectionStart = Selection.getSelectionStart(editText);
                editable.selectionEnd = Selection.getSelectionEnd(editText);
            }
        }

        return editable;
    }

    /**
     * Returns false when there is no view or no clipboard service. Four ids go to the text box's
     * selectAll, cut, copy and paste with the ordered selection, and any other id goes to the base
     * class.
     */
    public boolean performContextMenuAction(int id) {
        boolean ret = false;
        if(this.mTextView == null) {
            ret = false;
        }
        else {
            ClipboardManager clipboardManager = (ClipboardManager)this.textBox.getContext().getSystemService("clipboard");
            if(clipboardManager == null) {
                ret = false;
            }
            else {
                int selectionStart = Selection.getSelectionStart(this.textBox.mEditable);
                int selectionEnd = Selection.getSelectionEnd(this.textBox.mEditable);
                // The stored selection may run backwards, so it is ordered before being passed to
                // cut, copy or paste.
                if(selectionStart > selectionEnd) {
                    int tempSelectionStart = selectionStart;
                    selectionStart = selectionEnd;
                    selectionEnd = tempSelectionStart;
                }

                switch(id) {
                    case 16908319: {
                        ret = this.mTextView.selectAll();
                        break;
                    }
                    case 16908320: {
                        ret = this.mTextView.cut(clipboardManager, selectionStart, selectionEnd);
                        break;
                    }
                    case 16908321: {
                        ret = this.mTextView.copy(clipboardManager, selectionStart, selectionEnd);
                        break;
                    }
                    case 16908322: {
                        ret = this.mTextView.paste(clipboardManager, selectionStart, selectionEnd);
                        break;
                    }
                    default: {
                        ret = super.performContextMenuAction(id);
                        break;
                    }
                }
            }
        }

        return ret;
    }

    /**
     * Runs before typed or composed text is applied, hiding handle buttons 0 and 2 and switching
     * the cursor on.
     */
    private void checkSelection(CharSequence text) {
        this.textBox.mHandleButton[0].setVisibility(View.GONE);
        this.textBox.mHandleButton[2].setVisibility(View.GONE);
        this.textBox.mCursorVisible = true;
    }

    public boolean finishComposingText() {
        return super.finishComposingText();
    }

    public boolean sendKeyEvent(KeyEvent event) {
        int action = event.getAction();
        return super.sendKeyEvent(event);
    }

    /**
     * Same pattern as commitText: the flag is set only during the base call, and true is always
     * returned.
     */
    public boolean setComposingText(CharSequence text, int newCursorPosition) {
        this.checkSelection(text);
        this.textBox.mIsDeletedText = false;
        this.textBox.mIsComposingText = true;
        super.setComposingText(text, newCursorPosition);
        this.textBox.mIsComposingText = false;
        return true;
    }
}
