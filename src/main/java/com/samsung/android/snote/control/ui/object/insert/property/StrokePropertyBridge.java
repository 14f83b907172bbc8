package com.samsung.android.snote.control.ui.object.insert.property;

import android.os.Message;

import com.samsung.android.snote.control.core.clipboard.ImageUtil;
import com.samsung.android.snote.control.core.element.control.ObjectContextMenu;
import com.samsung.android.snote.view.object.panel.property.PropertiesColorPalette;

/**
 * Maps line properties onto whichever control is present; each getter checks controls in its own
 * order, so the same menu can answer from different controls.
 */
final class StrokePropertyBridge implements LinePropertyHost {
    final InsertObjectPropertyDialog owner;

    StrokePropertyBridge(InsertObjectPropertyDialog dialog) {
        owner = dialog;
    }

    /**
     * Despite the name this returns the minimum stroke size for the current control, truncated to
     * int, or -1 if none applies.
     */
    @Override
    public final int getFillColor() {
        ObjectContextMenu menu = owner.editor;
        return menu.strokeControl != null ? (int) menu.strokeControl.getMinPenSize()
                : menu.drawingControl != null ? (int) menu.drawingControl.getStrokeMinSize()
                : menu.imageControl != null ? menu.imageControl.getMinLineSize()
                : menu.listObjectControl != null ? (int) menu.listObjectControl.getMinStrokeSize() : -1;
    }

    @Override
    public final float getStrokeWidthValue() {
        ObjectContextMenu menu = owner.editor;
        // Stored widths are divided by the orientation factor, the inverse of the scaling used
        // when they are set; with no control the result is 0.
        return menu.textObjectControl != null
                ? ImageUtil.dividePrecise(menu.textObjectControl.getObject().getLineBorderWidth(),
                ImageUtil.isPortrait(menu.noteEditor))
                : menu.imageControl != null
                ? ImageUtil.dividePrecise(menu.imageControl.getStrokeSize(),
                ImageUtil.isPortrait(menu.noteEditor))
                : menu.drawingControl != null
                ? ImageUtil.dividePrecise(menu.drawingControl.getStrokeSize(),
                ImageUtil.isPortrait(menu.noteEditor))
                : menu.strokeControl != null
                ? ImageUtil.dividePrecise(menu.strokeControl.getStrokeSize(),
                ImageUtil.isPortrait(menu.noteEditor))
                : menu.listObjectControl != null
                ? ImageUtil.dividePrecise(menu.listObjectControl.getStrokeSize(),
                ImageUtil.isPortrait(menu.noteEditor)) : 0.0F;
    }

    @Override
    public final int getStrokeColor() {
        ObjectContextMenu menu = owner.editor;
        return menu.textObjectControl != null ? menu.textObjectControl.getBorderColor()
                : menu.imageControl != null ? menu.imageControl.getStrokeColor()
                : menu.drawingControl != null ? menu.drawingControl.getStrokeColor()
                : menu.strokeControl != null ? menu.strokeControl.getStrokeColor()
                : menu.listObjectControl != null ? menu.listObjectControl.getStrokeColor() : 0;
    }

    /**
     * Returns the maximum stroke size, the counterpart of getFillColor, or -1.
     */
    @Override
    public final int getStyleValue() {
        ObjectContextMenu menu = owner.editor;
        return menu.strokeControl != null ? (int) menu.strokeControl.getMaxPenSize()
                : menu.drawingControl != null ? (int) menu.drawingControl.getStrokeMaxSize()
                : menu.imageControl != null ? menu.imageControl.getMaxLineSize()
                : menu.listObjectControl != null ? (int) menu.listObjectControl.getMaxStrokeSize() : -1;
    }

    @Override
    public final float getOpacity() {
        // Returns the orientation factor itself rather than any opacity of the object.
        return ImageUtil.isPortrait(owner.controller.noteEditor);
    }

    @Override
    public final ObjectContextMenu getTarget() {
        return owner.editor;
    }

    @Override
    public final void notifyStrokeChanged(int value) {
        Message msg = Message.obtain();
        // Message 1002 carries the new stroke value in arg1.
        msg.what = 1002;
        msg.arg1 = value;
        owner.handler.sendMessage(msg);
    }

    @Override
    public final void setPalette(PropertiesColorPalette palette) {
        owner.showColorPicker(palette);
    }

    @Override
    public final void setStrokeWidth(float width) {
        ObjectContextMenu menu = owner.editor;
        if (menu.textObjectControl != null) {
            menu.textObjectControl.setStrokeWidth(width, ImageUtil.isPortrait(menu.noteEditor));
        } else if (menu.imageControl != null) {
            menu.imageControl.setStrokeWidth(width, ImageUtil.isPortrait(menu.noteEditor));
        } else if (menu.drawingControl != null) {
            menu.drawingControl.setStrokeWidth(width, ImageUtil.isPortrait(menu.noteEditor));
        } else if (menu.strokeControl != null) {
            menu.strokeControl.setStrokeWidth(width, ImageUtil.isPortrait(menu.noteEditor));
        } else if (menu.listObjectControl != null) {
            menu.listObjectControl.setStrokeWidth(width, ImageUtil.isPortrait(menu.noteEditor));
        }
    }
}
