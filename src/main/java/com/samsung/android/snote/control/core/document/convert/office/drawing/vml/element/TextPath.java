package com.samsung.android.snote.control.core.document.convert.office.drawing.vml.element;

/**
 * TextPath Element
 *
 */
public final class TextPath extends Element {
	/** On attribute */
	public boolean mOn;
	/** Style attribute */
	public com.samsung.android.snote.control.core.vml.shape.html.model.element.type.PathStyle mStyle;
	/** FitShape attribute */
	public boolean mFitShape;
	/** FitPath attribute */
	public boolean mFitPath;
	/** Trim attribute */
	public boolean mTrim;
	/** XScale attribute */
	public boolean mXScale;
	/** Text attribute */
	public String mText;

	/**
	 * TextPath Element
	 */
	public TextPath() {
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.samsung.android.snote.control.core.document.convert.office.drawing.vml.element.Element#toString()
	 */
	@Override
	public String toString() {
		// The text is printed as is, so long text makes a long line.
		return "TextPath [mOn=" + mOn + ", mStyle=" + mStyle + ", mFitShape=" + mFitShape + ", mFitPath=" + mFitPath
				+ ", mTrim=" + mTrim + ", mXScale=" + mXScale + ", mText=" + mText + ", toString()="
				+ super.toString() + "]";
	}
}
