/*
 * Holds one segment parsed by ClockwiseArcCommand: four bounding edges plus start and end points,
 * filled from eight consecutive numbers.
 */
package com.samsung.android.snote.control.core.path.command;

import com.samsung.android.snote.control.core.vml.shape.html.model.element.type.Point2;

final public class ArcSegment {
	final ClockwiseArcCommand owner;

	
	public float left;

	
	public float top;

	
	public float right;

	
	public float bottom;

	
	public Point2 start;

	public Point2 end;

	
	public ArcSegment(ClockwiseArcCommand owner) {
		this.owner = owner;
		// Points are created up front because the parser writes their x and y in place.
		this.start = new Point2();
		this.end = new Point2();
	}

	@Override
	public String toString() {
		return "Data [mFullStr=" + owner.fullCmd + ", mLeft=" + left
				+ ", mTop=" + top + ", mRight=" + right + ", mBottom="
				+ bottom + ", mStart=" + start + ", mEnd=" + end + "]";
	}

}
