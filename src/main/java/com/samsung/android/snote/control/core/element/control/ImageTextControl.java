/*
 * Control for a container object made of an image and a text box, which can update both at once
 * and reports bounds changes to a BoundsListener. setObject picks out the image and text box
 * children; setImageAndText updates them and reports the change through onObjectChanged, which
 * first passes the rect to the listener with true. onCheckTouchPosition records the engine's touch
 * state, and while that state's mState is 9, it and onRectChanged pass intermediate areas to the
 * listener with false.
 */
package com.samsung.android.snote.control.core.element.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenControlBase;
import com.samsung.android.sdk.pen.engine.SpenControlBase$CTouchState;
import com.samsung.android.snote.control.core.element.control.base.ContainerControl;
import com.samsung.android.snote.control.core.drawing.ui.listener.BoundsListener;

public final class ImageTextControl extends ContainerControl {

    private SpenObjectContainer container;
    private SpenObjectImage imageObject;
    private SpenObjectTextBox textBoxObject;
    private BoundsListener rectChangeListener;
    private SpenControlBase$CTouchState touchState;

    public ImageTextControl(Context context, SpenPageDoc pageDoc) {
        super(context, pageDoc);
    }

    /**
     * Finds the children this control edits: the first image without "iconCue" extra data, and a
     * text box.
     */
    @Override
    public final void setObject(SpenObjectContainer object) {
        super.setObject(object);
        container = object;
        imageObject = null;
        for (SpenObjectBase objectBase : container.getObjectList()) {
            if (objectBase instanceof SpenObjectImage) {
                // Images that carry "iconCue" extra data are skipped, and only the first remaining
                // image is taken.
                if (imageObject == null && objectBase.getExtraDataString("iconCue") == null) {
                    imageObject = (SpenObjectImage) objectBase;
                }
            } else if (objectBase instanceof SpenObjectTextBox) {
                textBoxObject = (SpenObjectTextBox) objectBase;
            }
            // The scan stops once both are set; a text box met before the image can be replaced by
            // a later one until then.
            if (textBoxObject != null && imageObject != null) {
                break;
            }
        }
    }

    /**
     * A null image or text, or a missing child, leaves that part as it was; the change is reported
     * either way.
     */
    @Override
    public final void setImageAndText(Bitmap image, String text) {
        if (imageObject != null && image != null) {
            imageObject.setImage(image);
        }
        if (textBoxObject != null && text != null) {
            textBoxObject.setText(text);
        }
        onObjectChanged();
    }

    /**
     * The listener gets the final rect, flagged true, before the base class handles the change.
     */
    @Override
    protected final void onObjectChanged() {
        if (rectChangeListener != null) {
            rectChangeListener.onBounds(getRect(), true);
        }
        super.onObjectChanged();
    }

    @Override
    public final void setRecctChangeListner(BoundsListener listner) {
        rectChangeListener = listner;
    }

    /**
     * Saves the engine's touch state for onRectChanged, and reports the area, flagged false, when
     * mState is 9.
     */
    @Override
    protected final void onCheckTouchPosition(RectF area, int type, int touchPoint,
            SpenObjectBase object, SpenControlBase$CTouchState cTouchState) {
        super.onCheckTouchPosition(area, type, touchPoint, object, cTouchState);
        touchState = cTouchState;
        if (touchState.mState == 9) {
            if (rectChangeListener != null) {
                rectChangeListener.onBounds(area, false);
            }
        }
    }

    @Override
    protected final void onRectChanged(RectF area, SpenObjectBase object) {
        super.onRectChanged(area, object);
        // Rect changes are reported only after a touch has been checked and only while mState is
        // 9; at other times the listener is not called.
        if (rectChangeListener != null && (touchState != null && touchState.mState == 9)) {
            rectChangeListener.onBounds(area, false);
        }
    }
}
