package com.evtatec.shape;

/**
 * A line data object is basically a line with two end points.
 * 
 * They are used to describe the result of a shape recognition.
 */
public final class ShapeLineData {

	/**
	 * Never null: every constructor and setter rejects null, so equals and hashCode can
	 * dereference both end points without checks.
	 */
	private ShapePointData p1;
	
	private ShapePointData p2;

	/**
	 * Creates a line data object.
	 *
	 * @param x1 X coordinate of the first end point.
	 * @param y1 Y coordinate of the first end point.
	 * @param x2 X coordinate of the second end point.
	 * @param y2 Y coordinate of the second end point.
	 */
	public ShapeLineData(float x1, float y1, float x2, float y2) {
		// The float constructor always builds fresh points, so this line shares no point with the
		// caller.
		p1 = new ShapePointData(x1, y1);
		p2 = new ShapePointData(x2, y2);
	}
	
	/**
	 * Creates a line data object.
	 *
	 * @param p1 First end point.
	 * @param p2 Second end point.
	 */
	public ShapeLineData(ShapePointData p1, ShapePointData p2) {
		if (p1 == null) {
			throw new NullPointerException("invalid p1: null is not allowed");
		}
		if (p2 == null) {
			throw new NullPointerException("invalid p2: null is not allowed");
		}
		// The given points are stored by reference, so changing a point later through setX or setY
		// also changes this line and its hash code.
		this.p1 = p1;
		this.p2 = p2;
	}
	
	@Override
	public final boolean equals(Object object) {
		boolean equal = object == this;
		if (!equal && object != null
				&& object.getClass() == getClass()) {
			ShapeLineData another = (ShapeLineData) object;
			// Order matters: a line from A to B is not equal to a line from B to A.
			equal = p1.equals(another.p1) && p2.equals(another.p2);
		}
		return equal;
	}

	/**
	 * Gets the first end point of the line.
	 *
	 * @return First end point.
	 */
	public final ShapePointData getP1() {
		return p1;
	}

	/**
	 * Gets the second end point of the line.
	 *
	 * @return Second end point.
	 */
	public final ShapePointData getP2() {
		return p2;
	}

	@Override
	public final int hashCode() {
		int hash = 17;
		// Hash follows the same order as equals, so swapping p1 and p2 usually changes the value.
		hash = 37 * hash + p1.hashCode();
		hash = 37 * hash + p2.hashCode();
		return hash;
	}

	/**
	 * Sets the first end point of line.
	 *
	 * @param p1 First end point.
	 */
	public final void setP1(ShapePointData p1) {
		if (p1 == null) {
			throw new NullPointerException("invalid point: null is not allowed");
		}
		this.p1 = p1;
	}

	/**
	 * Sets the second end point of line.
	 *
	 * @param p2 Second end point.
	 */
	public final void setP2(ShapePointData p2) {
		if (p2 == null) {
			throw new NullPointerException("invalid point: null is not allowed");
		}
		this.p2 = p2;
	}
	
	@Override
	public final String toString() {
		final StringBuffer sb = new StringBuffer().append('(').append(p1).append('-').append(p2).append(')');
		return sb.toString();
	}
	
}
