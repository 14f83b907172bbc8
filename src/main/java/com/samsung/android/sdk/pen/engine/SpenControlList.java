package com.samsung.android.sdk.pen.engine;

import android.annotation.SuppressLint;
import android.content.Context;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenPageDoc;

import java.util.ArrayList;

/**
 * Selection control over several objects at once; it moves and resizes them together and leaves
 * out the edge handles.
 */
@SuppressLint({"ViewConstructor"})
public class SpenControlList extends SpenControlBase {
    public SpenControlList(Context context, SpenPageDoc pageDoc) {
        super(context, pageDoc);
    }

    public void setObject(ArrayList<SpenObjectBase> objectList) {
        if (objectList != null) {
            setObjectList(new ArrayList<SpenObjectBase>(objectList));
            mRotateAngle = 0.0f;
        }
    }

    public ArrayList<SpenObjectBase> getObject() {
        return getObjectList();
    }
}
