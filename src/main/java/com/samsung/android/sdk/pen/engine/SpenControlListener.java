package com.samsung.android.sdk.pen.engine;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.SpenObjectBase;

import java.util.ArrayList;

/**
 * Told when a selection control over objects is created, changed and closed. onCreated may fill
 * the context menu items; returning false from onCreated or onClosed keeps the default handling.
 */
public interface SpenControlListener {
    boolean onCreated(ArrayList<SpenObjectBase> objects, ArrayList<Rect> rects, ArrayList<SpenContextMenuItemInfo> menus,
            ArrayList<Integer> styles, int pressType, PointF point);

    boolean onMenuSelected(ArrayList<SpenObjectBase> objects, int itemId);

    void onObjectChanged(ArrayList<SpenObjectBase> objects);

    void onRectChanged(RectF rect, SpenObjectBase object);

    void onRotationChanged(float angle, SpenObjectBase object);

    boolean onClosed(ArrayList<SpenObjectBase> objects);
}
