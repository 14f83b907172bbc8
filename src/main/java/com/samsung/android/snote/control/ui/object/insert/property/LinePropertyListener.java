/*
 * Adapts the line panel's palette callbacks. Reads go to the target object under the panel's three
 * keys, writes go to the host, and touch and preview events drive the panel's scroll view.
 */
package com.samsung.android.snote.control.ui.object.insert.property;

import com.samsung.android.snote.view.object.panel.property.PaletteController;

final class LinePropertyListener
implements PaletteController {

	final LinePropertyPanel owner;
	
	LinePropertyListener(LinePropertyPanel owner) {
		this.owner = owner;
	}
	
	@Override
	public final void setColorRgb(int x, int y, int z) {
		// Stores the three values under the same keys the getters below read back.
		this.owner.target.setPenOrContainerInts(x, y, z, this.owner.keyLineX, this.owner.keyLineY, this.owner.keyLine);
	}
	
	@Override
	public final int getProgress() {
		return this.owner.target.getPhotoExtraInt(this.owner.keyLine);
	}

	@Override
	public final int getSelectedColor() {
		return this.owner.target.getExtraInt(this.owner.keyLineX);
	}

	@Override
	public final int getAlpha() {
		return this.owner.target.getFontExtraInt(this.owner.keyLineY);
	}

	@Override
	public final void setSelectedColor(int color) {
		// Passes the int on as a float stroke width.
		this.owner.host.setStrokeWidth((float) color);
	}

	@Override
	public final void setAlpha(int alpha) {
		this.owner.host.setStrokeStyle(alpha);
	}

	@Override
	public final void setTouching(boolean touching) {
		// Stops the scroll view from intercepting the gesture while the palette is touched.
		this.owner.scrollView.requestDisallowInterceptTouchEvent(touching);
	}

	@Override
	public final void beginPreview() {
		// 130 is View.FOCUS_DOWN, so the panel scrolls to its bottom.
		this.owner.scrollView.fullScroll(130);
	}

	@Override
	public final void endPreview() {
		this.owner.host.setPalette(this.owner.colorPalette);
	}
}
