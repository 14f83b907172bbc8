package com.samsung.android.snote.control.ui.object.insert.property;

import android.os.Message;

import com.samsung.android.snote.control.core.clipboard.ImageUtil;
import com.samsung.android.snote.control.core.element.control.ObjectContextMenu;
import com.samsung.android.snote.view.object.panel.property.PropertiesColorPalette;

/**
 * Border width edits go through scrollOffset and scrollPending; endBorderDrag saves the current
 * width, and the next getBorderWidth applies it once.
 */
final class BorderPropertyBridge implements FramePanelHost {
    final InsertObjectPropertyDialog owner;

    BorderPropertyBridge(InsertObjectPropertyDialog dialog) {
        owner = dialog;
    }

    @Override
    public final float getScale() {
        return ImageUtil.isPortrait(owner.controller.noteEditor);
    }

    @Override
    public final float getBorderWidth() {
        // A saved non-zero width is applied once and then cleared, so later reads return the
        // editor's live width.
        if (owner.scrollOffset != 0.0f) {
            owner.editor.setBorderWidth(owner.scrollOffset);
            owner.scrollPending = true;
            owner.scrollOffset = 0.0f;
        }
        return owner.editor.getBorderWidth();
    }

    @Override
    public final int getBorderColor() {
        ObjectContextMenu menu = owner.editor;
        return menu.imageControl != null ? menu.imageControl.getObject().getLineBorderColor()
                : menu.textObjectControl != null ? menu.textObjectControl.getObject().getLineBorderColor()
                : menu.drawingControl != null ? menu.drawingControl.getBorderColor()
                : menu.listObjectControl != null ? menu.listObjectControl.getBorderColor() : -1;
    }

    @Override
    public final int getImageBorder() {
        ObjectContextMenu menu = owner.editor;
        return menu.imageControl != null ? menu.imageControl.getImageBorder()
                : menu.listObjectControl != null ? menu.listObjectControl.getImageBorder()
                : menu.drawingControl != null ? menu.drawingControl.getImageBorder() : -1;
    }

    @Override
    public final ObjectContextMenu getState() {
        return owner.editor;
    }

    @Override
    public final void setBorderWidth(int width) {
        owner.editor.setBorderWidth(width);
    }

    @Override
    public final void notifyBorderWidthChanged(int width) {
        Message msg = Message.obtain();
        // Message 1000 is the border width change; 1004 below is the colour change.
        msg.what = 1000;
        msg.arg1 = width;
        owner.handler.sendMessage(msg);
    }

    @Override
    public final void notifyBorderColorChanged(int color) {
        Message msg = Message.obtain();
        msg.what = 1004;
        msg.arg1 = color;
        owner.handler.sendMessage(msg);
    }

    /**
     * The argument is ignored; any call marks a pending change.
     */
    @Override
    public final void markBorderChanged(boolean changed) {
        owner.scrollPending = true;
    }

    @Override
    public final void endBorderDrag() {
        if (owner.scrollPending) {
            owner.scrollOffset = owner.editor.getBorderWidth();
            owner.scrollPending = false;
        }
    }

    @Override
    public final void setColorPalette(PropertiesColorPalette palette) {
        owner.showColorPicker(palette);
    }
}
