/*
 * Exposes the manager's current selection as the primary object list and the shared clipboard
 * contents as the secondary one.
 */
package com.samsung.android.snote.control.core.clipboard;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.snote.control.core.note.ObjectListProvider;

import java.util.ArrayList;

final class ObjectSourceAdapter implements ObjectListProvider
{
    ObjectSourceAdapter(ObjectManager _this)
    {
        this.owner = _this;
    }

    final ObjectManager owner;
 
    @Override
    public ArrayList<SpenObjectBase> getObjectList()
    {
        // Null when nothing is selected, since the control listener clears it on close.
        return owner.selectedObjects;
    }

    @Override
    public ArrayList<SpenObjectBase> getSecondaryObjectList()
    {
        ObjectClipboard dummy= new ObjectClipboard();
        return ObjectClipboard.getObjectList();
    }

}
