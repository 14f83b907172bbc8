package com.samsung.android.snote.control.ui.editpage;

/**
 * Saves the pages that the page list chose into another note, which the note picker dialog
 * names: the folder, the file name, the note's own path when it is locked, its tag and id, and
 * the cover size. True when the pages were saved.
 */
interface NoteSaver {
    boolean saveNote(String folderPath, String fileName, String filePath, String tag, int fileId, int width, int height);
}
