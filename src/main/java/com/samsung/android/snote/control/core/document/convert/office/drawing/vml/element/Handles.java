package com.samsung.android.snote.control.core.document.convert.office.drawing.vml.element;

import java.util.ArrayList;

/**
 * Handles Element
 *
 */
public final class Handles extends Element {
	/** Handles list */
	public ArrayList<Handle> mHList;

	/**
	 * Handles Element
	 */
	public Handles() {
	}



	/*
	 * (non-Javadoc)
	 *
	 * @see com.samsung.android.snote.control.core.document.convert.office.drawing.vml.element.Element#toString()
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("Handles [mHList=");
		// Prints null if the handle list was never assigned.
		if (mHList == null) {
			sb.append("null");
		} else {
			for (Handle h : mHList) {
				sb.append('[');
				sb.append(h);
				sb.append(']');
			}
		}
		sb.append(", toString()=");
		sb.append(super.toString());
		sb.append(']');
		return sb.toString();
	}
}
