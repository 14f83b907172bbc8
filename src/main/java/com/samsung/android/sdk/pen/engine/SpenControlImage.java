/*
 * Selection control over a single image: setObject puts the image alone in a fresh list and hands
 * that list to the base control, and getObject reads back the list's first entry as an image, or
 * null when the list is missing or empty.
 */
package com.samsung.android.sdk.pen.engine;

import android.annotation.SuppressLint;
import android.content.Context;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.document.SpenPageDoc;

import java.util.ArrayList;

/**
 * Selection control over an image.
 */
@SuppressLint({"ViewConstructor"})
public class SpenControlImage extends SpenControlBase {
    public SpenControlImage(Context context, SpenPageDoc pageDoc) {
        super(context, pageDoc);
    }

    // A null image is ignored and leaves the current object list unchanged.
    public void setObject(SpenObjectImage image) {
        if (image != null) {
            ArrayList<SpenObjectBase> list = new ArrayList<SpenObjectBase>();
            list.add(image);
            setObjectList(list);
        }
    }

    public SpenObjectImage getObject() {
        ArrayList<SpenObjectBase> list = getObjectList();
        if (list == null || list.isEmpty()) {
            return null;
        }
        // The cast relies on the first entry being an image, as setObject stores it.
        return (SpenObjectImage) list.get(0);
    }
}
