/*
 * Records a color chosen on the owning color picker dialog, marks that a pick was made and
 * repaints the dialog's current color swatch with it.
 */
package com.samsung.android.snote.control.ui.object.insert.property;

import com.samsung.android.snote.control.core.note.settings.OnIndexChangedListener;

final class BackgroundColorListener implements OnIndexChangedListener {
	BackgroundColorListener(ColorPickerDialog colorPickerDialog) {
		this.owner = colorPickerDialog;
	}
	final ColorPickerDialog owner;
	@Override
	public final void onIndexChanged(int color) {
		owner.colorPicked = true;
        owner.currentColor = color;
        owner.currentColorView.setBackgroundColor(color);
	}
}
