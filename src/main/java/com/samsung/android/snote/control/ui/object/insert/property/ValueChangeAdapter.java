/*
 * Turns a list position into a spacing value for ParagraphSpacingPanel. It stores the value's text
 * and number, passes the number to the panel's controller and shows the text on the size button.
 */
package com.samsung.android.snote.control.ui.object.insert.property;

import com.samsung.android.snote.view.object.panel.property.ItemSelectListener;

/**
 * Applies the spacing value picked in the list to the paragraph spacing panel.
 */
final class ValueChangeAdapter implements ItemSelectListener {
    final ParagraphSpacingPanel controller;

    ValueChangeAdapter(ParagraphSpacingPanel spacingPanel) {
        this.controller = spacingPanel;
    }

    @Override
    public final void onItemSelected(int pos) {
        // Mode 0 uses whole steps: position 2 gives 3. Any other mode uses tenths: position 4
        // gives 0.5, with the label taken from floatSizes at that position.
        if (this.controller.spacingMode == 0) {
            this.controller.sizeText = String.format("%d", pos + 1);
            this.controller.sizeValue = Integer.toString(pos + 1);
            this.controller.controller.setValue(pos + 1, this.controller.spacingMode);
        } else {
            this.controller.sizeText = this.controller.floatSizes.get(pos);
            this.controller.sizeValue = Float.toString((float) (pos + 1) / 10.0F);
            this.controller.controller.setValue((float) (pos + 1) / 10.0F, this.controller.spacingMode);
        }
        this.controller.spacingSizeButton.setText(this.controller.sizeText);
    }
}
