/*
 * Adapts the dialog's border controls to the object control held by the dialog's editor menu. It
 * reads border width, colour and frame index from that control, writes width directly, and sends
 * colour and frame changes as handler messages to the dialog. A pending width is kept in the
 * dialog's shared scrollValue/scrollFlag pair: setTouching raises the flag, scrollToBottom
 * captures the current width and lowers the flag, and the next getAlphaLevel reapplies that width
 * and raises the flag again.
 */
package com.samsung.android.snote.control.ui.object.insert.property;

import android.os.Message;

import com.samsung.android.snote.control.core.clipboard.ImageUtil;
import com.samsung.android.snote.control.core.element.control.ObjectContextMenu;
import com.samsung.android.snote.view.object.panel.property.PropertiesColorPalette;

final class BorderPropertyBridge implements FramePanelHost {
    final InsertObjectPropertyDialog owner;

    BorderPropertyBridge(InsertObjectPropertyDialog dialog) {
        owner = dialog;
    }

    @Override
    public final float getAlphaRange() {
        // Returns the zoom ratio of the dialog's note helper, not a value read from the border
        // itself.
        return owner.controller.noteHelper.getZoomRatio();
    }

    @Override
    public final float getAlphaLevel() {
        // A saved width of 0 counts as nothing pending, so only a nonzero value captured by
        // scrollToBottom is reapplied before the width is read.
        if (owner.scrollValue != 0.0f) {
            owner.editor.setBorderWidth(owner.scrollValue);
            owner.scrollFlag = true;
            owner.scrollValue = 0.0f;
        }
        return owner.editor.getBorderWidth();
    }

    @Override
    public final int getColorValue() {
        ObjectContextMenu menu = owner.editor;
        // Checks image, text, photo frame and list controls in that order and uses the first one
        // present; returns -1 when none is set.
        return menu.imageObjectControl != null ? menu.imageObjectControl.getObject().getLineBorderColor()
                : menu.textObjectControl != null ? menu.textObjectControl.getObject().getLineBorderColor()
                : menu.photoFrameControl != null ? menu.photoFrameControl.getBorderColor()
                : menu.listObjectControl != null ? menu.listObjectControl.getBorderColor() : -1;
    }

    @Override
    public final int getSelectedPosition() {
        ObjectContextMenu menu = owner.editor;
        // Text controls are not consulted here; the order is image, list, then photo frame, with
        // -1 when none applies.
        return menu.imageObjectControl != null ? menu.imageObjectControl.getImageBorder()
                : menu.listObjectControl != null ? menu.listObjectControl.getImageBorder()
                : menu.photoFrameControl != null ? menu.photoFrameControl.getImageBorder() : -1;
    }

    @Override
    public final ObjectContextMenu getObjectMenu() {
        return owner.editor;
    }

    @Override
    public final void setAlphaLevel(int width) {
        // Unlike colour and frame changes, width is written straight to the editor rather than
        // going through the handler.
        owner.editor.setBorderWidth(width);
    }

    @Override
    public final void setColor(int width) {
        Message msg = Message.obtain();
        // Message 1000 is the border colour change; 1004 below is the frame change.
        msg.what = 1000;
        msg.arg1 = width;
        owner.handler.sendMessage(msg);
    }

    @Override
    public final void setFrameIndex(int color) {
        Message msg = Message.obtain();
        msg.what = 1004;
        msg.arg1 = color;
        owner.handler.sendMessage(msg);
    }

    @Override
    public final void setTouching(boolean changed) {
        owner.scrollFlag = true;
    }

    @Override
    public final void scrollToBottom() {
        if (owner.scrollFlag) {
            // Runs once per raised flag, and the captured width is what getAlphaLevel later
            // reapplies.
            owner.scrollValue = owner.editor.getBorderWidth();
            owner.scrollFlag = false;
        }
    }

    @Override
    public final void setColorPalette(PropertiesColorPalette palette) {
        owner.showColorPicker(palette);
    }
}
