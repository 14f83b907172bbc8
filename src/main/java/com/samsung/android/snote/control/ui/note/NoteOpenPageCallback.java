/*
 * Runs once the save started by NoteMenuHandler.onPageSelectRequested completes. It clears the
 * session's changed flag, refreshes media and opens PageViewActivity with the same extras, flag
 * and request code 104 as the path for an unchanged note. The args passed to onEvent are not read.
 */
package com.samsung.android.snote.control.ui.note;

import android.content.Intent;

import com.samsung.android.snote.control.core.init.EventCallback;
import com.samsung.android.snote.control.core.media.MediaRefresher;
import com.samsung.android.snote.control.ui.editpage.PageViewActivity;

final class NoteOpenPageCallback implements EventCallback {

    final NoteMenuHandler menuHandler;

    NoteOpenPageCallback(final NoteMenuHandler menuHandler) {
        this.menuHandler = menuHandler;
    }

    @Override
    public final void onEvent(final Object... args) {
        // The flag is cleared first, so the note no longer counts as changed.
        this.menuHandler.noteView.noteSession.noteChanged = false;
        MediaRefresher.refreshMedia(this.menuHandler.noteView.getActivity(), null);
        final Intent intent = new Intent(this.menuHandler.noteView.getActivity(), PageViewActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        intent.putExtra("NoteInstanceKey", this.menuHandler.noteView.noteSession.fullNotePath);
        intent.putExtra("SELECT", true);

        this.menuHandler.noteView.getActivity().startActivityForResult(intent, 104);
    }
}
