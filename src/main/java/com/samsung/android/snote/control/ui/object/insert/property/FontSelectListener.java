/*
 * Applies a font chosen from the panel's list. The name is stored, then mapped to an index and
 * back to a canonical name for the host. It is shown on the font button in its own typeface when
 * one exists, and the preview is refreshed.
 */
package com.samsung.android.snote.control.ui.object.insert.property;

import android.graphics.Typeface;

import com.samsung.android.snote.control.core.clipboard.ImageUtil;
import com.samsung.android.snote.view.object.panel.property.ItemSelectListener;

final class FontSelectListener implements ItemSelectListener {
    final FontPropertyPanel panel;

    FontSelectListener(FontPropertyPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onItemSelected(int idx) {
        panel.fontName = panel.fontNames.get(idx);
        panel.host.setFontName(ImageUtil.getFontNameByIndex(ImageUtil.getFontIndex(panel.fontName)));
        panel.fontButton.setText(panel.fontName);
        Typeface typeface = ImageUtil.getFontTypeface(ImageUtil.getFontIndex(panel.fontName));
        if (typeface != null) {
            panel.fontButton.setTypeface(typeface);
        }
        panel.updatePreview();
    }
}
