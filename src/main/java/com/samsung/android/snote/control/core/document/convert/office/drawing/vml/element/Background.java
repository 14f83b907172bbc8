package com.samsung.android.snote.control.core.document.convert.office.drawing.vml.element;

import com.samsung.android.snote.control.core.vml.shape.html.util.ColorParser;

/**
 * Background Element
 *
 */
public final class Background extends Element {
	/** Background fill */
	private boolean mFill;
	/** Fill Color {RGB|(SYSCLR)|(theme|Dnim)} */
	public String mFillcolor;

	/**
	 * Background Element
	 */
	public Background() {
	}

	/**
	 * set Fill attribute
	 *
	 * @param fill {t|f}
	 */
	public void setFill(final String fill) {
		// A missing or empty value leaves the background filled, so an element without the
		// attribute still paints.
		if (null != fill && !fill.isEmpty()) {
			// Any non-empty value is handed to the parser, which decides how t and f map to true
			// and false.
			mFill = ColorParser.parseBoolean(fill);
		} else {
			mFill = true;
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.samsung.android.snote.control.core.document.convert.office.drawing.vml.element.Element#toString()
	 */
	@Override
	public String toString() {
		// The base class output is nested at the end so the id shows up with the fill state.
		return "Background [mFill=" + mFill + ", mFillcolor=" + mFillcolor + ", toString()=" + super.toString() + "]";
	}
}
