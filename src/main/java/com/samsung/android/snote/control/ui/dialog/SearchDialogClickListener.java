/*
 * Confirm handler for deleting a page. When recognition is available and a note is loaded, it
 * removes the current page from the search index, then refreshes the list and closes the delete
 * dialog.
 */
package com.samsung.android.snote.control.ui.dialog;

import android.content.DialogInterface;

import com.samsung.android.snote.library.recognition.search.index.SearchIndexDb;
import com.samsung.android.snote.library.appinfo.PackageUtils;

final class SearchDialogClickListener implements DialogInterface.OnClickListener {

    SearchDialogClickListener(NoteDialogManager editPage) {
        this.editPage = editPage;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (PackageUtils.canRecognize(this.editPage.context)) {
            if (this.editPage.note != null) {
                // The index entry is identified by the directory and file name joined as they
                // stand, together with the current page id.
                String spdPath = this.editPage.note.noteDirectory + this.editPage.note.noteFileName;
                SearchIndexDb.deletePage(this.editPage.context, spdPath, this.editPage.note.getCurrentPageId());
            }
        }
        this.editPage.callback.refreshList();
        this.editPage.deletePageDialog.dismiss();
    }

    final NoteDialogManager editPage;
}
