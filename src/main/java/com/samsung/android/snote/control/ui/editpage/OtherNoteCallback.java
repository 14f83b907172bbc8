package com.samsung.android.snote.control.ui.editpage;

/**
 * Callback for paste from other note and selection change
 */
public interface OtherNoteCallback {
    void pasteAfterCurrent();

    /**
     * position is the drop index in the current note's page list.
     */
    void pasteAt(int position);

    void onSelectionChanged(boolean selectedPage, boolean createEnabled);

    boolean hasSelectedPages();
}
