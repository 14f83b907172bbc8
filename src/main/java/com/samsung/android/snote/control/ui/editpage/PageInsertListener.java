package com.samsung.android.snote.control.ui.editpage;

/**
 * Interface for inserting page
 */
public interface PageInsertListener {
    /**
     * Inserts a page taken from the other-note preview into the current note.
     */
    void insertPage();

}
