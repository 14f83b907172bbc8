/*
 * Keeps the panning bar in step with events: any event, whatever its data, triggers
 * syncPanningBar, but only once a page selector bar exists.
 */
package com.samsung.android.snote.control.ui.note;

import com.samsung.android.snote.control.core.init.EventCallback;

final class NoteUpdateListener implements EventCallback {
    final NoteActionBar note;
    NoteUpdateListener(NoteActionBar noteActionBar) {
        note = noteActionBar;
    }

    @Override
    public final void onEvent(Object ... data) {
        if (note.pageSelectorBar != null) {
            note.syncPanningBar();
        }
    }
}
