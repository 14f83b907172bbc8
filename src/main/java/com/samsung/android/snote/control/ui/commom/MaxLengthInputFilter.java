/*
 * Limits how much text can be typed or pasted into a tag field of AddTagActivity. filter works out
 * how many characters still fit under activity.maxTagLength. It rejects the input when none fit,
 * passes it whole when it fits, and otherwise trims it, preferring a cut point found through
 * NoteTextUtil. A rejection or trim shows the activity's shared toast, formatted with maxLength.
 */
package com.samsung.android.snote.control.ui.commom;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.widget.Toast;

import com.samsung.android.snote.control.core.init.NoteTextUtil;

final class MaxLengthInputFilter implements InputFilter {
    final AddTagActivity activity;
    final Context context;
    /**
     * maxLength only fills the toast message; the cut-off itself is read from
     * activity.maxTagLength.
     */
    final int maxLength;
    final int messageId;

    MaxLengthInputFilter(AddTagActivity addTagActivity, int maxLength, Context context, int messageId) {
        this.activity = addTagActivity;
        this.maxLength = maxLength;
        this.context = context;
        this.messageId = messageId;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // An empty source range, as on a deletion, is accepted unchanged by returning null.
        if (start == 0 && end == 0) {
            return null;
        }
        dest.length();
        // remain is the room left once the replaced span is taken out. Example: maxTagLength 64, a
        // 60-character dest and a 2-character selection being replaced give 64 - 58 = 6.
        int remain = this.activity.maxTagLength - (dest.length() - (dend - dstart));
        // No room left: the toast is shown and an empty string is returned, so nothing is
        // inserted.
        if (remain <= 0) {
            if (this.activity.mToast == null) {
                this.activity.mToast = Toast.makeText(this.context, this.context.getString(this.messageId, new Object[]{Integer.valueOf(this.maxLength)}), Toast.LENGTH_SHORT);
            } else {
                this.activity.mToast.setText(this.context.getString(this.messageId, new Object[]{Integer.valueOf(this.maxLength)}));
            }
            this.activity.mToast.show();
            return "";
        } else if (remain >= end - start) {
            return null;
        } else {
            if (remain < end - start) {
                String out = "";
                try {
                    if (this.activity.mToast == null) {
                        this.activity.mToast = Toast.makeText(this.context, this.context.getString(this.messageId, new Object[]{Integer.valueOf(this.maxLength)}), Toast.LENGTH_SHORT);
                    } else {
                        this.activity.mToast.setText(this.context.getString(this.messageId, new Object[]{Integer.valueOf(this.maxLength)}));
                    }
                    this.activity.mToast.show();
                    // The loop takes pos from findBreakStart and the next i from findBreakEnd. If
                    // pos lies inside the room but i goes past it, the source is cut at pos. If
                    // both lie inside, the loop moves on. Any other case cuts at remain
                    // characters.
                    if (NoteTextUtil.containsWordBreak(source)) {
                        int i = 0;
                        while (i < source.length()) {
                            int pos = NoteTextUtil.findBreakStart(source, i);
                            i = NoteTextUtil.findBreakEnd(source, i);
                            if (pos != -1 && pos <= remain - 1 && i > remain - 1) {
                                Editable modified = new SpannableStringBuilder(source);
                                modified.delete(pos, modified.length());
                                if (modified.length() <= 0) {
                                    out = "";
                                    return out;
                                }
                                return modified.subSequence(start, Math.min(start + remain, modified.length()));
                            } else if (pos == -1 || pos > remain - 1 || i > remain - 1) {
                                return source.subSequence(start, start + remain);
                            }
                        }
                    }
                    return source.subSequence(start, start + remain);
                } catch (IndexOutOfBoundsException e) {
                    return out;
                }
            }
            return null;
        }
    }
}
