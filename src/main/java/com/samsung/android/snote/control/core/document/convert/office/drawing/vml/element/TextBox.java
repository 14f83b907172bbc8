/*
 * Holds a VML text box's style and prints it together with the inherited element id for debugging.
 */
package com.samsung.android.snote.control.core.document.convert.office.drawing.vml.element;

/**
 * TextBox Element
 *
 */
public final class TextBox extends Element {
	/** Style */
	public com.samsung.android.snote.control.core.vml.shape.html.model.element.type.TextBoxStyle mStyle;

	/**
	 * Textbox Element
	 */
	public TextBox() {
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.samsung.android.snote.control.core.document.convert.office.drawing.vml.element.Element#toString()
	 */
	@Override
	public String toString() {
		// A null style prints as "null" through string concatenation.
		return "TextBox [mStyle=" + mStyle + ", toString()=" + super.toString() + "]";
	}
}
