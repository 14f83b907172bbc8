/*
 * Connects the dialog's fill-colour controls to the object control held by the editor menu. The
 * current fill is read from the first present control, and a new colour is posted to the dialog's
 * handler instead of being set directly.
 */
package com.samsung.android.snote.control.ui.object.insert.property;

import android.os.Message;

import com.samsung.android.snote.control.core.element.control.ObjectContextMenu;
import com.samsung.android.snote.view.object.panel.property.PropertiesColorPalette;

final class FillPropertyBridge implements PropertyPanelHost {
    final InsertObjectPropertyDialog owner;

    FillPropertyBridge(InsertObjectPropertyDialog dialog) {
        owner = dialog;
    }

    @Override
    public final int getColor() {
        ObjectContextMenu menu = owner.editor;
        // Priority is image, text, photo frame, then list; 0 is returned when no control is
        // present.
        return menu.imageObjectControl != null ? menu.imageObjectControl.getFill()
                : menu.textObjectControl != null ? menu.textObjectControl.getFill()
                : menu.photoFrameControl != null ? menu.photoFrameControl.getFill()
                : menu.listObjectControl != null ? menu.listObjectControl.getFill() : 0;
    }

    @Override
    public final ObjectContextMenu getFillData() {
        return owner.editor;
    }

    @Override
    public final void setColorValue(int color) {
        Message msg = Message.obtain();
        // The colour travels in arg1 of message 1001 to the dialog's handler.
        msg.what = 1001;
        msg.arg1 = color;
        owner.handler.sendMessage(msg);
    }

    @Override
    public final void showPalette(PropertiesColorPalette palette) {
        owner.showColorPicker(palette);
    }
}
