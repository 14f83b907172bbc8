/*
 * Connects the stroke panel to the object control held by the dialog's editor. It reads and writes
 * stroke width and colour, reports size limits, and posts style changes to the dialog's handler.
 * Stored widths are divided by the note's zoom ratio on read, and setStrokeWidth hands the panel
 * value together with the zoom ratio to the control. Each method uses the first present control,
 * but the lookup order differs between methods.
 */
package com.samsung.android.snote.control.ui.object.insert.property;

import android.os.Message;

import com.samsung.android.snote.control.core.clipboard.ImageUtil;
import com.samsung.android.snote.control.core.element.control.ObjectContextMenu;
import com.samsung.android.snote.view.object.panel.property.PropertiesColorPalette;

final class StrokePropertyBridge implements LinePropertyHost {
    final InsertObjectPropertyDialog owner;

    StrokePropertyBridge(InsertObjectPropertyDialog dialog) {
        owner = dialog;
    }

    @Override
    public final int getFillColor() {
        ObjectContextMenu menu = owner.editor;
        // Returns the smallest allowed stroke size, checking container, photo frame, image, then
        // list, with -1 when none is present; getStyleValue mirrors this for the largest size.
        return menu.containerObjectControl != null ? (int) menu.containerObjectControl.getMinPenSize()
                : menu.photoFrameControl != null ? (int) menu.photoFrameControl.getStrokeMinSize()
                : menu.imageObjectControl != null ? menu.imageObjectControl.getMinLineSize()
                : menu.listObjectControl != null ? (int) menu.listObjectControl.getMinStrokeSize() : -1;
    }

    @Override
    public final float getStrokeWidthValue() {
        ObjectContextMenu menu = owner.editor;
        // The order is text, image, photo frame, container, list. For example, a stored width of 6
        // at zoom ratio 2 reports 3; with no control present the width is 0.
        return menu.textObjectControl != null
                ? ImageUtil.dividePrecise(menu.textObjectControl.getObject().getLineBorderWidth(),
                menu.noteEditor.getZoomRatio())
                : menu.imageObjectControl != null
                ? ImageUtil.dividePrecise(menu.imageObjectControl.getStrokeSize(),
                menu.noteEditor.getZoomRatio())
                : menu.photoFrameControl != null
                ? ImageUtil.dividePrecise(menu.photoFrameControl.getStrokeSize(),
                menu.noteEditor.getZoomRatio())
                : menu.containerObjectControl != null
                ? ImageUtil.dividePrecise(menu.containerObjectControl.getStrokeSize(),
                menu.noteEditor.getZoomRatio())
                : menu.listObjectControl != null
                ? ImageUtil.dividePrecise(menu.listObjectControl.getStrokeSize(),
                menu.noteEditor.getZoomRatio()) : 0.0F;
    }

    @Override
    public final int getStrokeColor() {
        ObjectContextMenu menu = owner.editor;
        // Text controls report their border colour here and the others their stroke colour;
        // returns 0 when none is present.
        return menu.textObjectControl != null ? menu.textObjectControl.getBorderColor()
                : menu.imageObjectControl != null ? menu.imageObjectControl.getStrokeColor()
                : menu.photoFrameControl != null ? menu.photoFrameControl.getStrokeColor()
                : menu.containerObjectControl != null ? menu.containerObjectControl.getStrokeColor()
                : menu.listObjectControl != null ? menu.listObjectControl.getStrokeColor() : 0;
    }

    @Override
    public final int getStyleValue() {
        ObjectContextMenu menu = owner.editor;
        return menu.containerObjectControl != null ? (int) menu.containerObjectControl.getMaxPenSize()
                : menu.photoFrameControl != null ? (int) menu.photoFrameControl.getStrokeMaxSize()
                : menu.imageObjectControl != null ? menu.imageObjectControl.getMaxLineSize()
                : menu.listObjectControl != null ? (int) menu.listObjectControl.getMaxStrokeSize() : -1;
    }

    @Override
    public final float getOpacity() {
        // Returns the zoom ratio from the dialog's controller note helper, not an opacity read
        // from the object.
        return owner.controller.noteHelper.getZoomRatio();
    }

    @Override
    public final ObjectContextMenu getTarget() {
        return owner.editor;
    }

    @Override
    public final void setStrokeStyle(int value) {
        Message msg = Message.obtain();
        // The style value travels in arg1 of message 1002.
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
        // Uses the same order as getStrokeWidthValue, so the control written is the one read; each
        // control also receives the current zoom ratio.
        if (menu.textObjectControl != null) {
            menu.textObjectControl.applyBorderWidth(width, menu.noteEditor.getZoomRatio());
        } else if (menu.imageObjectControl != null) {
            menu.imageObjectControl.setStrokeWeight(width, menu.noteEditor.getZoomRatio());
        } else if (menu.photoFrameControl != null) {
            menu.photoFrameControl.setStrokeSize2(width, menu.noteEditor.getZoomRatio());
        } else if (menu.containerObjectControl != null) {
            menu.containerObjectControl.applyStrokeSize(width, menu.noteEditor.getZoomRatio());
        } else if (menu.listObjectControl != null) {
            menu.listObjectControl.setStrokeSize(width, menu.noteEditor.getZoomRatio());
        }
    }
}
