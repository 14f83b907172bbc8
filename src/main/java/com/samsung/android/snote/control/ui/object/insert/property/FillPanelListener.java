/*
 * Connects the fill property panel to the palette controller contract. Color, alpha and progress
 * are read from the panel's shared fill data under its X, Y and plain keys, and RGB values are
 * written back under those keys. Preview and touch events act on the panel's scroll view or its
 * host.
 */
package com.samsung.android.snote.control.ui.object.insert.property;

import android.view.View;

import com.samsung.android.snote.view.object.panel.property.PaletteController;

final class FillPanelListener implements PaletteController {
	final FillPropertyPanel owner;
	FillPanelListener(FillPropertyPanel fillPropertyPanel) {
		this.owner = fillPropertyPanel;
	}
	@Override
	public final void beginPreview() {
		owner.scrollView.fullScroll(View.FOCUS_DOWN);
	}

	@Override
	public final void endPreview() {
		owner.host.showPalette(owner.colorPalette);
	}

	@Override
	public final int getAlpha() {
		return owner.fillData.getFontExtraInt(owner.fillYKey);
	}

	@Override
	public final int getProgress() {
		return owner.fillData.getPhotoExtraInt(owner.fillKey);
	}

	@Override
	public final int getSelectedColor() {
		return owner.fillData.getExtraInt(owner.fillXKey);
	}

	@Override
	public final void setAlpha(int alpha) {
		owner.host.setColorValue(alpha);
	}

	@Override
	public final void setColorRgb(int r, int g, int b) {
		// All three keys are written in one call, and getSelectedColor, getAlpha and getProgress
		// read the X, Y and plain keys back one each.
		owner.fillData.setPenOrContainerInts(r, g, b, owner.fillXKey, owner.fillYKey, owner.fillKey);
	}

	@Override
	public final void setSelectedColor(int color) {
	}

	@Override
	public final void setTouching(boolean disallowIntercept) {
		// Passing true keeps the scroll view from taking over the gesture while the palette is
		// being touched.
		owner.scrollView.requestDisallowInterceptTouchEvent(disallowIntercept);
	}
}
