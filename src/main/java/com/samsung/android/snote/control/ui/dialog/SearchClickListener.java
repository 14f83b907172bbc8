/*
 * Handles a dialog button by removing the current page from the search index when recognition is
 * available and a note is open, then showing the index in every case.
 */
package com.samsung.android.snote.control.ui.dialog;

import android.content.DialogInterface;

import com.samsung.android.snote.library.appinfo.PackageUtils;
import com.samsung.android.snote.library.recognition.search.index.SearchIndexDb;

final class SearchClickListener implements DialogInterface.OnClickListener {

    final NoteDialogManager manager;

    SearchClickListener(NoteDialogManager manager) {
        this.manager = manager;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (PackageUtils.canRecognize(this.manager.context) && this.manager.note != null) {
            // The index key is the note's directory and file name joined directly, with no
            // separator added.
            SearchIndexDb.deletePage(this.manager.context, this.manager.note.noteDirectory + this.manager.note.noteFileName, this.manager.note.getCurrentPageId());
        }
        this.manager.callback.showIndex();
    }
}
