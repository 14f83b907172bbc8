package com.samsung.android.snote.control.core.document.convert.office.drawing.vml.element;

/**
 * Handle Element
 *
 */
public final class Handle {
	/** Position attribute {(x,y) | polar} */
	private String mPosition;
	/** Polar attribute */
	private String mPolar;
	/** Map {x,y} */
	private com.samsung.android.snote.control.core.vml.shape.html.model.element.type.Point2 mMap;
	/** InvX attribute */
	private String mInvX;
	/** InvY attribute */
	private String mInvY;
	/** Switch attribute */
	private String mSwitch;
	/** XRange attribute */
	private com.samsung.android.snote.control.core.vml.shape.html.model.element.type.FocusSize mXRange;
	/** YRange attribute */
	private com.samsung.android.snote.control.core.vml.shape.html.model.element.type.FocusSize mYRange;
	/** RadiusRange attribute */
	private com.samsung.android.snote.control.core.vml.shape.html.model.element.type.FocusSize mRadiusRange;

	/**
	 * Handle Element
	 */
	public Handle() {
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// The label reads mPolor although the field is mPolar; text that parses this output must
		// use that label.
		return "H [mPosition=" + mPosition + ", mPolor=" + mPolar + ", mMap=" + mMap + ", mInvX=" + mInvX
				+ ", mInvY=" + mInvY + ", mSwitch=" + mSwitch + ", mXRange=" + mXRange + ", mYRange=" + mYRange
				+ ", mRadiusRange=" + mRadiusRange + "]";
	}
}
