/*
 * Completes saving into a password-protected note: once the password dialog reports success, it
 * saves with the entered name plus ".spd" and the page size captured when OK was pressed. Only a
 * successful save clears the activity's add-page request and dismisses the note selection dialog;
 * a failed password or save leaves the dialog open.
 */
package com.samsung.android.snote.control.ui.editpage;

import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.ui.dialog.PasswordCallback;

final class NoteSaveCallback implements PasswordCallback {
    final NoteSelectDialog dialog;
    final FileInfo item;
    final int pageWidth;
    final int pageHeight;

    NoteSaveCallback(NoteSelectDialog dialog, FileInfo item, int pageWidth, int pageHeight) {
        this.dialog = dialog;
        this.item = item;
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
    }

    @Override
    public final void  onPasswordEntered(String filename, String path, String filepath, int id, boolean result) {
        if (result) {
            if (this.dialog.noteSaver.saveNote(path, filename + ".spd", filepath, this.item.tag, this.item.fileId, this.pageWidth, this.pageHeight)) {
                if ( ((PageViewActivity)this.dialog.context).addPageRequested )
                    ((PageViewActivity)this.dialog.context).addPageRequested = false;
                this.dialog.dismiss();
            }
        }
    }
}
