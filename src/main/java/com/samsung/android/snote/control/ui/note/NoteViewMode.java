package com.samsung.android.snote.control.ui.note;

/**
 * Three modes of the note viewer.
 *
 */
public enum NoteViewMode {

    /**
     * no mode.
     */
    NONE,

    /**
     * view mode.
     */
    VIEW,

    /**
     * edit mode.
     */
    EDIT;

}
