package com.samsung.android.snote.control.ui.note;

/**
 * The type that {@link NoteHost#getToolbarHelper()} returns (NoteHost's getters go by their return types); no
 * caller uses a member of it.
 */
public class DeleteConfirmListener {
}
