/*
 * A control for a single SpenObjectContainer. setObject copies the container's rotation into
 * mRotateAngle and installs a new one-element object list, and getObject returns that element cast
 * back to the container type. A null argument leaves the current list unchanged, and getObject
 * returns null when the list is null or empty.
 */
package com.samsung.android.sdk.pen.engine;

import android.annotation.SuppressLint;
import android.content.Context;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenPageDoc;

import java.util.ArrayList;

/**
 * Lint's ViewConstructor check is silenced because the only constructor needs a page document as
 * well as a Context.
 */
@SuppressLint({"ViewConstructor"})
public class SpenControlContainer extends SpenControlBase {
    public SpenControlContainer(Context context, SpenPageDoc pageDoc) {
        super(context, pageDoc);
    }

    public void setObject(SpenObjectContainer container) {
        if (container != null) {
            this.mRotateAngle = container.getRotation();
            ArrayList<SpenObjectBase> list = new ArrayList<>();
            list.add(container);
            setObjectList(list);
        }
    }

    public SpenObjectContainer getObject() {
        ArrayList<SpenObjectBase> list = getObjectList();
        if (list == null || list.size() == 0) {
            return null;
        }
        // If element 0 is not a SpenObjectContainer, this cast throws ClassCastException.
        return (SpenObjectContainer) getObjectList().get(0);
    }
}
