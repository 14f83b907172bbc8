package com.samsung.android.sdk.pen.engine;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.samsung.android.sdk.pen.document.SpenObjectBase;

import java.util.ArrayList;

/**
 * Callbacks the selection control raises to its host; the object lists are the objects the control
 * currently holds.
 */
public interface SpenControlBase$ActionListener {
    void onClosed(ArrayList<SpenObjectBase> objects);

    void onMenuSelected(ArrayList<SpenObjectBase> objects, int menuItemID);

    void onObjectChanged(ArrayList<SpenObjectBase> objects);

    void onRectChanged(RectF rect, SpenObjectBase object);

    Bitmap onRequestBackground();

    void onRequestCoordinateInfo(SpenControlBase$CoordinateInfo coordinateInfo);

    void onRequestScroll(float dx, float dy);

    void onRotationChanged(float angle, SpenObjectBase object);

    void onVisibleUpdated(ArrayList<SpenObjectBase> objects, boolean visible);

    /** As onVisibleUpdated(objects, visible); waitDraw asks the host to draw the change at once. */
    default void onVisibleUpdated(ArrayList<SpenObjectBase> objects, boolean visible, boolean waitDraw) {
        onVisibleUpdated(objects, visible);
    }

    /** The colour of the host's screen at (x, y); 0 where the host has none. */
    default int onRequestPixel(int x, int y) {
        return 0;
    }

    /** The image shown while the pen hovers over the control; null for none. */
    default Drawable onRequestHoveringImage() {
        return null;
    }
}
