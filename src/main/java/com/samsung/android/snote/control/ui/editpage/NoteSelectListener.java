package com.samsung.android.snote.control.ui.editpage;

/**
 * Hears which note was picked to copy pages from: its folder and file name, the password of a
 * locked note, the folder it lies in, its page size and page count. True when its pages are shown.
 */
interface NoteSelectListener {
    boolean onNoteSelected(String filePath, String fileName, String previewPath, String folderPath,
            int pageWidth, int pageHeight, int pageCount);
}
