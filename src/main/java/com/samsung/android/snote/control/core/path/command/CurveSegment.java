/*
 * Holds the two control points and the end point of one segment parsed by CurveToCommand; toString
 * prints the owner's fullCmd next to them.
 */
package com.samsung.android.snote.control.core.path.command;

import com.samsung.android.snote.control.core.vml.shape.html.model.element.type.Point2;

final public class CurveSegment {
	final CurveToCommand owner;

	public Point2 control1;

	public Point2 control2;

	public Point2 end;

	
	public CurveSegment(CurveToCommand owner) {
		this.owner = owner;
		this.control1 = new Point2();
		this.control2 = new Point2();
		// All three points exist before parsing, so the parser can fill their coordinates in
		// place.
		this.end = new Point2();
	}

	@Override
	public String toString() {
		return "Data [mFullCmd=" + owner.fullCmd + ", mControl1=" + control1
				+ ", mControl2=" + control2 + ", mEnd=" + end + "]";
	}
}
