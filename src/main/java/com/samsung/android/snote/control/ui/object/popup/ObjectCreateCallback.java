/*
 * Creates a stroke control through the ControlManager, makes it both the container control and the
 * active control of the popup's pen, and wires the pen's style-menu and size-change listeners into
 * it.
 */
package com.samsung.android.snote.control.ui.object.popup;

import android.graphics.Rect;

import com.samsung.android.snote.control.core.common.ObjectType;
import com.samsung.android.snote.control.core.element.control.ControlManager;
import com.samsung.android.snote.control.core.element.control.StyleMenuListener;
import com.samsung.android.snote.control.core.element.control.base.StrokeControl;

import java.util.ArrayList;

final class ObjectCreateCallback implements CreateCallback {
    final InsertObjectPopup popup;

    ObjectCreateCallback(InsertObjectPopup owner) {
        this.popup = owner;
    }

    @Override
    public final boolean createObject(ArrayList<ObjectType> typeList, ArrayList<Rect> rectList, ControlManager controlManager) {
        // Returns true when no control was created, which leaves the pen's controls untouched; it
        // returns false after the wiring below.
        this.popup.strokeControl = (StrokeControl) controlManager.createControl(typeList, rectList, this.popup.pen, this.popup.objectManager);
        if (this.popup.strokeControl == null) {
            return true;
        }
        this.popup.pen.containerObjectControl = this.popup.strokeControl;
        // The active control is assigned from the container field, so both fields refer to the
        // same StrokeControl.
        this.popup.pen.activeControl = this.popup.pen.containerObjectControl;
        // A new StyleMenuListener bound to the pen is created on each call, while the size
        // listener is the pen's shared one.
        StyleMenuListener menuSelectListener = new StyleMenuListener(this.popup.pen);
        this.popup.pen.containerObjectControl.setOnMenuSelected(menuSelectListener);
        this.popup.pen.containerObjectControl.setOnControlSizeChanged(this.popup.pen.sizeChangeListener);
        return false;
    }
}
