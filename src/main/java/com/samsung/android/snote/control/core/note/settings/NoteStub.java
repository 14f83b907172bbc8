/*
 * Empty final class with no members, which cannot be subclassed.
 */
package com.samsung.android.snote.control.core.note.settings;

public final class NoteStub {
}
