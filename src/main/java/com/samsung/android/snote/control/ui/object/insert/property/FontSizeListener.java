/*
 * Applies a size chosen from the panel's list to the host, the panel's fontSize and the size
 * button, then refreshes the preview.
 */
package com.samsung.android.snote.control.ui.object.insert.property;

import com.samsung.android.snote.view.object.panel.property.ItemSelectListener;

final class FontSizeListener implements ItemSelectListener {
    final FontPropertyPanel panel;

    FontSizeListener(FontPropertyPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onItemSelected(int idx) {
        // The entries are decimal strings; a non-numeric entry would throw NumberFormatException
        // here.
        panel.host.setFontSize(Integer.valueOf(panel.sizeNames.get(idx)).intValue());
        panel.fontSize = Integer.valueOf(panel.sizeNames.get(idx));
        panel.sizeButton.setText((CharSequence) panel.sizeNames.get(idx));
        panel.updatePreview();
    }
}
