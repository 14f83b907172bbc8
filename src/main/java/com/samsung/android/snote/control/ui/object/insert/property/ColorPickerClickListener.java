/*
 * Handles the two buttons of ColorPickerDialog. Both the swatch and cancel pass the picked color
 * to the dialog's callback once a color has been picked. Only the swatch closes through dismiss(),
 * which also calls the callback's dismiss(). Cancel first calls showMore() and then closes through
 * dismissWithoutApply.
 */
package com.samsung.android.snote.control.ui.object.insert.property;

import android.view.View;

import com.samsung.android.snote.R;

/**
 * Handles the color preview and cancel buttons of the color picker dialog.
 */
final class ColorPickerClickListener implements View.OnClickListener {
    final ColorPickerDialog dialog;

    ColorPickerClickListener(ColorPickerDialog colorPickerDialog) {
        this.dialog = colorPickerDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.insert_object_property_color_picker_current_color:
                // Until colorPicked is set, currentColor is not reported.
                if (this.dialog.colorPicked) {
                    this.dialog.listener.onColorSelected(this.dialog.currentColor);
                }

                this.dialog.dismiss();
                break;
            case R.id.insert_object_property_color_picker_cancel:
                this.dialog.listener.showMore();
                if (this.dialog.colorPicked) {
                    this.dialog.listener.onColorSelected(this.dialog.currentColor);
                }

                this.dialog.dismissWithoutApply(false);
                break;
            default:
                break;
        }
    }
}
