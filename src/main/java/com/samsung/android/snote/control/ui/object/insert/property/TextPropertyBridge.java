/*
 * Connects the text panel to the editor's text or list control, preferring the text control
 * whenever both exist. It reads and writes style flags, colour, font and size, and supplies the
 * canvas's default font and the font list. Font colour goes through the dialog's handler, while
 * the other setters act on the control directly. setFontSize multiplies the panel size by the zoom
 * ratio before storing it, then refreshes the paragraph panel's scale.
 */
package com.samsung.android.snote.control.ui.object.insert.property;

import android.os.Message;

import com.samsung.android.sdk.pen.SpenSettingTextInfo;
import com.samsung.android.snote.control.core.clipboard.ImageUtil;
import com.samsung.android.snote.control.core.element.control.ObjectContextMenu;
import com.samsung.android.snote.view.object.panel.property.PropertiesColorPalette;

import java.util.List;

final class TextPropertyBridge implements ArrangeView {
    final InsertObjectPropertyDialog owner;

    TextPropertyBridge(InsertObjectPropertyDialog dialog) {
        owner = dialog;
    }

    @Override
    public final int getFlags() {
        ObjectContextMenu menu = owner.editor;
        // -1 means neither a text nor a list control is present.
        return menu.textObjectControl != null ? menu.textObjectControl.getTextStyle()
                : menu.listObjectControl != null ? menu.listObjectControl.getTextStyle() : -1;
    }

    @Override
    public final float getFontSize() {
        // The size comes from the editor menu itself rather than from a single control.
        return owner.editor.getTextSize();
    }

    @Override
    public final int getColor() {
        ObjectContextMenu menu = owner.editor;
        return menu.textObjectControl != null ? menu.textObjectControl.getTextColor()
                : menu.listObjectControl != null ? menu.listObjectControl.getTextColor() : -1;
    }

    @Override
    public final String getFontName() {
        ObjectContextMenu menu = owner.editor;
        return menu.textObjectControl != null ? menu.textObjectControl.getTextFont()
                : menu.listObjectControl != null ? menu.listObjectControl.getTextFont() : null;
    }

    @Override
    public final ObjectContextMenu getObjectMenu() {
        return owner.editor;
    }

    @Override
    public final void setFlag(int flag, boolean toggle) {
        ObjectContextMenu menu = owner.editor;
        // When neither control is present, the call does nothing.
        if (menu.textObjectControl != null) {
            menu.textObjectControl.applyTextStyle(flag, toggle);
        } else if (menu.listObjectControl != null) {
            menu.listObjectControl.applyTextStyle(flag, toggle);
        }
    }

    @Override
    public final void setFontColor(int style) {
        // Message 1003 carries the new font colour in arg1 to the dialog's handler.
        Message msg = Message.obtain();
        msg.what = 1003;
        msg.arg1 = style;
        owner.handler.sendMessage(msg);
    }

    @Override
    public final void setColorPalette(PropertiesColorPalette palette) {
        owner.showColorPicker(palette);
    }

    @Override
    public final void setFontSize(int size) {
        ObjectContextMenu menu = owner.editor;
        // For example, size 12 at zoom ratio 1.5 stores 18.
        float valuef = ImageUtil.multiplyPrecise(size, menu.noteEditor.getZoomRatio());
        if (menu.textObjectControl != null) {
            // The text control's setting info is fetched, its size changed and the info written
            // back, so its other settings are passed back as they were read.
            SpenSettingTextInfo info = menu.textObjectControl.getTextSettingInfo();
            info.size = valuef;
            menu.textObjectControl.setTextSettingInfo(info);
        } else if (menu.listObjectControl != null) {
            menu.listObjectControl.setTextSize(valuef);
        }
        // The spacing panel re-reads its scale, so later mode conversions in SpacingSelectListener
        // use the updated step.
        if (owner.paragraphPanel != null) {
            owner.paragraphPanel.readScale();
        }
    }

    @Override
    public final void setFontName(String font) {
        ObjectContextMenu menu = owner.editor;
        if (menu.textObjectControl != null) {
            menu.textObjectControl.setTextFont(font);
        } else if (menu.listObjectControl != null) {
            menu.listObjectControl.setTextFont(font);
        }
    }

    @Override
    public final String getDefaultFontName() {
        String fontName = null;
        // Reads the canvas view's current text setting; the result is null when that setting is
        // absent.
        SpenSettingTextInfo settingTextInfo = owner.controller.noteHelper.canvasView.getTextSettingInfo();
        if (settingTextInfo != null) {
            fontName = settingTextInfo.font;
        }
        return fontName;
    }

    @Override
    public final List<String> getFontNames() {
        // Comes from a static method, so nothing here depends on the editor or the selected
        // object.
        return ObjectContextMenu.getFontList();
    }
}
