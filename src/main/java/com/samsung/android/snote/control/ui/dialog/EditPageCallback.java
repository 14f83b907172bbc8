/*
 * Operations that the dialog listeners in this package call on the hosting edit page, such as
 * saving, renaming, removing a page, exiting and refreshing. The listeners reach it through the
 * manager's callback field rather than touching the page directly.
 */
package com.samsung.android.snote.control.ui.dialog;

import com.samsung.android.snote.control.core.note.SaveMode;

public interface EditPageCallback {

    void removePage();

    void togglePageIndex();

    void updateThumbnails();

    void renameNote(String name);

    void openEditor();

    void showIndex();

    void clearSelection();

    void returnToEditor();

    void hideKeyboard();

    void setSelectionMode(boolean enabled);

    void refreshList();

    void setDirty(boolean dirty);

    void showDirectory(String path);

    void saveNoteAs(String title, String color, boolean enabled);

    void closeDialogs();

    /**
     * The flag says whether to save. The discard listener passes false, and the save-exit listener
     * passes true for a note without a file.
     */
    void exitEditPage(boolean save);

    void saveNote(SaveMode saveMode, String folderPath, String fileName);

    void showPageMenu();

    void showPreview();

    void showWarning(String message);
}
