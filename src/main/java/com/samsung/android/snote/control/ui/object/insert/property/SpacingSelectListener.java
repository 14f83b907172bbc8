/*
 * Handles a pick in the spacing-mode popup by converting the panel's current size into the new
 * mode's units, pushing it to the SpinnerModel and relabelling both panel buttons.
 */
package com.samsung.android.snote.control.ui.object.insert.property;

import com.samsung.android.snote.view.object.panel.property.ItemSelectListener;

final class SpacingSelectListener implements ItemSelectListener {
    final ParagraphSpacingPanel panel;

    SpacingSelectListener(ParagraphSpacingPanel paragraphSpacingPanel) {
        panel = paragraphSpacingPanel;
    }

    @Override
    public final void onItemSelected(int direction) {
        // Picking the mode already in effect changes nothing.
        if (panel.spacingMode != direction) {
            panel.spacingMode = direction;

            // Convert the current spacing value into the newly selected mode.
            float sizeValueInFloat = Float.parseFloat(panel.sizeValue);

            if (panel.spacingMode == 0) {
                // Converting to mode 0 multiplies by scale, caps at 128 and truncates; for
                // example, 1.5 with scale 20 gives 30.
                float sizeInFloat = panel.scale * sizeValueInFloat;
                sizeInFloat = sizeInFloat > 128.0f ? 128.0f : sizeInFloat;
                panel.sizeValue = Integer.toString((int) sizeInFloat);
                panel.sizeText = String.format("%d", (int) sizeInFloat);
            } else {
                // Converting to mode 1 divides by scale and rounds to one decimal, capped at 2.0;
                // for example, 30 with scale 20 gives 1.5 * 10 + 0.5 = 15.5, truncated to 15, then
                // 1.5.
                float sizeInFloat = (int) (sizeValueInFloat / panel.scale * 10.0F + 0.5);
                sizeInFloat = sizeInFloat / 10.0F;
                sizeInFloat = (sizeInFloat > 2.0F) ? 2.0F : sizeInFloat;
                panel.sizeValue = Float.toString(sizeInFloat);
                panel.sizeText = String.format("%.1f", sizeInFloat);
            }

            // The model gets the parsed stored value with the new mode, matching the text just
            // shown.
            panel.controller.setValue(Float.parseFloat(panel.sizeValue), panel.spacingMode);
            panel.spacingSizeButton.setText(panel.sizeText);
            panel.spacingButton.setText(panel.spacingTypes.get(panel.spacingMode));
        }
    }
}
