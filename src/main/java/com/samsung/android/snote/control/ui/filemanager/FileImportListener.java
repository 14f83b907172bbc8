/*
 * Handles an event whose second argument is a list of file paths and whose third is a folder path.
 * It acts only when exactly one path is given and that path names an existing, non-empty file. In
 * that case it builds a FileInfo named after the file, marks the owner as audio-pending and passes
 * the note to the owner's prepareItemOptions along with a grid child.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.view.View;

import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.core.init.EventCallback;

import java.io.File;
import java.util.ArrayList;

final class FileImportListener implements EventCallback {
    final PickFragment owner;

    FileImportListener(PickFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onEvent(Object... objects) {
        ArrayList filePaths;
        FileInfo note;
        File file;
        String fileName;

        filePaths = (ArrayList)objects[1];
        String folderPath = (String)objects[2];

        // An event with zero or several paths is ignored, and so is a single path to a missing or
        // empty file; in those cases the owner is left as it was.
        if(filePaths.size() == 1) {
            note = new FileInfo();
            file = new File((String)filePaths.get(0));
            if (file.exists() && file.length() > 0L) {
                // Drops the last four characters when they are a dot and a three-character
                // extension; otherwise the whole name is kept.
                String rawName = file.getName();
                // For example, "memo.spd" becomes "memo", while "a.docx" keeps its full name
                // because its fourth character from the end is 'd', not a dot.
                fileName = rawName.length() >= 4 && rawName.charAt(rawName.length() - 4) == '.'
                        ? rawName.substring(0, rawName.length() - 4) : rawName;

                note.name = fileName;
                note.checked = false;
                // favorite becomes true whenever any folder path is passed, whatever that path
                // holds.
                note.favorite = folderPath != null;
                this.owner.isAudioPending = true;
                // getChildAt counts only the grid's current children and returns null when
                // selectedPosition is outside them; that null is passed on unchanged.
                View targetView = this.owner.gridView.getChildAt(this.owner.selectedPosition);
                this.owner.prepareItemOptions(note, null, this.owner.operationMode, this.owner.pickerCallback, targetView);
            }
        }

    }
}
