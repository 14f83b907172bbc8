/*
 * Immutable pair of a display name and an integer id, both set only by the package-private
 * constructor.
 */
package com.samsung.android.snote.control.ui.note.actionbar;

public final class ActionBarEntry {
    final String name;
    final int id;

    ActionBarEntry(String name, int id) {
        this.name = name;
        this.id = id;
    }
}
