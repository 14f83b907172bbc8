/*
 * Supplies the primary and secondary pen-object lists that ObjectReviser passes to the note
 * document for revision.
 */
package com.samsung.android.snote.control.core.note;

import com.samsung.android.sdk.pen.document.SpenObjectBase;

import java.util.ArrayList;

public interface ObjectListProvider {
    ArrayList<SpenObjectBase> getObjectList();

    ArrayList<SpenObjectBase> getSecondaryObjectList();
}
