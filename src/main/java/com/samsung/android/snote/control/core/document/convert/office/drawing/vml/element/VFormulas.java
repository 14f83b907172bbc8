package com.samsung.android.snote.control.core.document.convert.office.drawing.vml.element;

import java.util.ArrayList;

/**
 * Formulas Element
 *
 */
public final class VFormulas extends Element {
	/** Formula list */
	public ArrayList<VFormula> mList;
	/**
	 * Not read or printed by this class; kept alongside the formula list.
	 */
	public ArrayList<Float> mValues;

	/**
	 * Formulas Element
	 */
	public VFormulas() {
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.samsung.android.snote.control.core.document.convert.office.drawing.vml.element.Element#toString()
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("VFormulas [mList=");
		// Prints null if the list was never assigned.
		if (mList == null) {
			sb.append("null");
		} else {
			for (final VFormula f : mList) {
				sb.append('[');
				sb.append(f);
				sb.append(']');
			}
		}
		sb.append(", toString()=");
		sb.append(super.toString());
		sb.append(']');
		return sb.toString();
	}
}
