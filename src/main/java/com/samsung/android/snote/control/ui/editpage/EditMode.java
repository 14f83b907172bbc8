/*
 * Modes of the page editing screen; the listeners here mostly switch between NORMAL and EDIT.
 */
package com.samsung.android.snote.control.ui.editpage;

public enum EditMode
{
    NORMAL,
    PASTE,
    DELETE,
    SELECT,
    COPYPAGES,
    EDIT,
    COPY_CREATENOTE,
    COPY_UPDATENOTE,
    MOVE_CREATENOTE,
    MOVE_UPDATENOTE,
    MULTI_REORDER,
    MULTI_TASK_FINISH
}
