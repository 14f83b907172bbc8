/*
 * A control for a single SpenObjectStroke. setObject takes the stroke's rotation into mRotateAngle
 * and wraps the stroke in a new one-element list for setObjectList, and getObject casts element 0
 * back to a stroke. Passing null changes nothing, and an empty or null list makes getObject return
 * null.
 */
package com.samsung.android.sdk.pen.engine;

import android.annotation.SuppressLint;
import android.content.Context;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenPageDoc;

import java.util.ArrayList;

@SuppressLint({"ViewConstructor"})
public class SpenControlStroke extends SpenControlBase {
    public SpenControlStroke(Context context, SpenPageDoc pageDoc) {
        super(context, pageDoc);
    }

    public void setObject(SpenObjectStroke stroke) {
        if (stroke != null) {
            this.mRotateAngle = stroke.getRotation();
            ArrayList<SpenObjectBase> list = new ArrayList<>();
            list.add(stroke);
            setObjectList(list);
        }
    }

    public SpenObjectStroke getObject() {
        ArrayList<SpenObjectBase> list = getObjectList();
        if (list == null || list.size() == 0) {
            return null;
        }
        // If element 0 is not a SpenObjectStroke, this cast throws ClassCastException.
        return (SpenObjectStroke) list.get(0);
    }
}
