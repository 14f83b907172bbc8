package com.samsung.android.snote.control.core.document.convert.office.drawing.vml.element;

/**
 * Formula Element
 *
 */
public final class VFormula {
	/** Expression */
	public String mExpression;

	/**
	 * Formula Element
	 */
	public VFormula() {
	}
}
