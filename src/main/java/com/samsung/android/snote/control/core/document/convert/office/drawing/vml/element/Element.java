/*
 * Abstract base of the VML element records, holding the id that subclass toString output ends
 * with.
 */
package com.samsung.android.snote.control.core.document.convert.office.drawing.vml.element;

/**
 * Element.
 *
 */
public abstract class Element {
	/** Id */
	public String mId;

	/*
	 * (non-Javadoc)
	 *
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "Element [mId=" + mId + "]";
	}
}
