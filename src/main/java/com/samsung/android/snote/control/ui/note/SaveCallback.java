/*
 * Completion callback for a save. It clears the session's changed flag, triggers a media refresh
 * and then shows the save result. Locked notes report the page list, index list and file name
 * passed at construction. Other notes report the index list, the full note path and whether the
 * note has exactly one page.
 */
package com.samsung.android.snote.control.ui.note;

import com.samsung.android.snote.control.core.init.EventCallback;
import com.samsung.android.snote.control.core.media.MediaRefresher;

import java.util.ArrayList;

final class SaveCallback implements EventCallback {
    final NoteActionBar fragment;
    final ArrayList pageList;
    final ArrayList indexList;
    final String fileName;

    SaveCallback(NoteActionBar fragment, ArrayList pageList,
            ArrayList indexList, String fileName) {
        this.fragment = fragment;
        this.pageList = pageList;
        this.indexList = indexList;
        this.fileName = fileName;
    }

    @Override
    public final void onEvent(Object... args) {
        fragment.noteSession.noteChanged = false;

        MediaRefresher.refreshMedia(fragment.getActivity(), null);

        if (fragment.noteSession.isLocked()) {
            fragment.helperViews.showLockedSaveResult(pageList, indexList, fileName);
        } else {
            boolean isSinglePage = (fragment.noteSession.getPageCount() == 1);
            fragment.helperViews.showSaveResult(0, indexList, fragment.noteSession.fullNotePath, isSinglePage);
        }
    }
}
