/*
 * Declares the single object-creation hook that the popup's create callbacks implement; they
 * return true when the ControlManager produced no control.
 */
package com.samsung.android.snote.control.ui.object.popup;

import android.graphics.Rect;

import com.samsung.android.snote.control.core.common.ObjectType;
import com.samsung.android.snote.control.core.element.control.ControlManager;

import java.util.ArrayList;

interface CreateCallback {
    boolean createObject(ArrayList<ObjectType> typeList, ArrayList<Rect> rectList, ControlManager controlManager);
}
