/*
 * Creates a property control for the given object types and rectangles through the ControlManager,
 * stores it on the owning InsertObjectPopup and registers it with the popup's pen as the list
 * control.
 */
package com.samsung.android.snote.control.ui.object.popup;

import android.graphics.Rect;

import com.samsung.android.snote.control.core.common.ObjectType;
import com.samsung.android.snote.control.core.element.control.ControlManager;
import com.samsung.android.snote.control.core.element.control.base.ObjectPropertyControl;

import java.util.ArrayList;

final class ChartCreateCallback implements CreateCallback {
    final InsertObjectPopup popup;

    ChartCreateCallback(InsertObjectPopup owner) {
        this.popup = owner;
    }

    @Override
    public final boolean createObject(ArrayList<ObjectType> typeList, ArrayList<Rect> rectList, ControlManager controlManager) {
        // The result is cast to ObjectPropertyControl. Returning true tells the caller that no
        // control was created; false means the pen now holds the new control.
        this.popup.activeDialogHolder = (ObjectPropertyControl) controlManager.createControl(typeList, rectList, this.popup.pen, this.popup.objectManager);
        if (this.popup.activeDialogHolder == null) {
            return true;
        }
        this.popup.pen.setListControl(this.popup.activeDialogHolder);
        return false;
    }
}
