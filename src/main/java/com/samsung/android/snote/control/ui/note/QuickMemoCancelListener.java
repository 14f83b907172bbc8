/*
 * Responds to a dialog being cancelled only by writing a debug log line; it changes no note or
 * action bar state.
 */
package com.samsung.android.snote.control.ui.note;

import android.content.DialogInterface;

import com.samsung.android.snote.library.log.Logger;

final class QuickMemoCancelListener implements DialogInterface.OnCancelListener {

    final NoteActionBar noteView;

    QuickMemoCancelListener(final NoteActionBar noteView) {
        this.noteView = noteView;

    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        Logger.d("QuickMemo", "onCancel");
    }

}
