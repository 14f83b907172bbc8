/*
 * Chooses the message view's font size on every text change: the small title dimension when the
 * text spans more than one line, and the big one otherwise.
 */
package com.samsung.android.snote.control.ui.filemanager.search.nuancevoicesearch;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.samsung.android.snote.R;

final class VoiceInputTitleWatcher implements TextWatcher {
    final VoiceInputActivity activity;

    VoiceInputTitleWatcher(VoiceInputActivity activity) {
        this.activity = activity;
    }

    public final void afterTextChanged(Editable editable) {
    }

    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        TextView messageView = this.activity.messageView;
        // Shrink the title font once the text wraps to more than one line
        if (messageView.getLineCount() > 1) {
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, which matches getDimension, since that returns
            // the value already converted to pixels; this way the size is not scaled a second
            // time.
            messageView.setTextSize(0, this.activity.getResources().getDimension(R.dimen.voice_input_dialog_title_small_font_size));
        } else {
            messageView.setTextSize(0, this.activity.getResources().getDimension(R.dimen.voice_input_dialog_title_big_font_size));
        }
    }
}
