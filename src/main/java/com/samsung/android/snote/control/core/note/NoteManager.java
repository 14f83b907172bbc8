package com.samsung.android.snote.control.core.note;

/**
 * Finds an open note by the instance key that screens hand each other: the key is the canvas slot
 * that the note was opened in.
 */
public final class NoteManager {
    private NoteManager() {
    }

    /** The note in the slot that the key names; null for a key that names no slot. */
    public static Note getNote(int instanceKey) {
        if (instanceKey < 0) {
            return null;
        }
        Note note = new Note();
        return note.setCanvasIndex(instanceKey) ? note : null;
    }
}
