/*
 * Creates the menu control for the objects chosen in InsertObjectPopup and wires it into the
 * popup's context menu.
 */
package com.samsung.android.snote.control.ui.object.popup;

import android.graphics.Rect;

import com.samsung.android.snote.control.core.element.control.AlignMenuListener;
import com.samsung.android.snote.control.core.element.control.ControlManager;
import com.samsung.android.snote.control.core.element.control.MenuControl;
import com.samsung.android.snote.control.core.element.control.ObjectContextMenu;
import com.samsung.android.snote.control.core.common.ObjectType;

import java.util.ArrayList;

final class ObjectMenuCallback implements CreateCallback {

    final InsertObjectPopup owner;

    ObjectMenuCallback(InsertObjectPopup popup) {
        owner = popup;
    }

    @Override
    public final boolean createObject(final ArrayList<ObjectType> selectedTypeList, final ArrayList<Rect> selectedBoxList, final ControlManager currentControlManager) {
        // The return value signals failure: it is true only when the control manager returns no
        // control.
        boolean createFailed = false;
        owner.menuControl = (MenuControl) currentControlManager.createControl(
                selectedTypeList,
                selectedBoxList,
                owner.pen,
                owner.objectManager);
        if (owner.menuControl == null) {
            createFailed = true;
        } else {
            ObjectContextMenu contextualMenuManager = owner.pen;
            MenuControl menuControl = owner.menuControl;
            // The new control becomes both the mapped and the active control of the popup's
            // context menu, and its menu selections go to an AlignMenuListener on that menu.
            contextualMenuManager.mapControl = menuControl;
            contextualMenuManager.activeControl = contextualMenuManager.mapControl;
            contextualMenuManager.mapControl.setOnMenuSelected(new AlignMenuListener(contextualMenuManager));
        }
        return createFailed;
    }
}
