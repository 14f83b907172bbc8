/*
 * Final class with no members, fields or behavior.
 */
package com.samsung.android.snote.control.core.note;

public final class NoteConstants {}
