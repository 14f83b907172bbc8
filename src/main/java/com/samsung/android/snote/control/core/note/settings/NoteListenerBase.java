/*
 * Declares an empty public class with no state or behavior.
 */
package com.samsung.android.snote.control.core.note.settings;

public class NoteListenerBase {
}
