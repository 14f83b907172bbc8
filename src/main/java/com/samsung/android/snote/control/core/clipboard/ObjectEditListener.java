/*
 * Edit UI callbacks; ContextMenuHandler calls hide after each menu selection, and applyTypes takes
 * lists of object types and rects plus a page document object.
 */
package com.samsung.android.snote.control.core.clipboard;

import android.graphics.Rect;

import com.samsung.android.snote.control.core.common.ObjectType;

import java.util.ArrayList;

public abstract interface ObjectEditListener {
    abstract boolean applyTypes(ArrayList<ObjectType> objectTypes, ArrayList<Rect> regions, Object editPageDoc);

    abstract void hide();

    abstract void show();

    abstract void clear();

    abstract void releaseControls();
}
