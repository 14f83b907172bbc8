/*
 * Holds one arc's bounding edges and its start and end points, tied to a VClockWiseArc owner so
 * that toString can print the owner's fullCmd text next to the numbers.
 */
package com.samsung.android.snote.control.core.path.command;

import com.samsung.android.snote.control.core.vml.shape.html.model.element.type.Point2;

final public class ArcBounds {
	final VClockWiseArc owner;

	
	public float left;

	public float top;

	public float right;

	public float bottom;

	
	public Point2 start;

	
	public Point2 end;

	public ArcBounds(VClockWiseArc clockWiseArc) {
		owner = clockWiseArc;
		// Both points are created here so code can assign their x and y directly.
		start = new Point2();
		end = new Point2();
	}

	@Override
	public String toString() {
		return "Data [mFullStr=" + owner.fullCmd + ", mLeft=" + left
				+ ", mTop=" + top + ", mRight=" + right + ", mBottom="
				+ bottom + ", mStart=" + start + ", mEnd=" + end + "]";
	}
}
