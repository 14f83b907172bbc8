package com.zensatro.myscript.shape;

/**
 * A point data object is a very simple class that only holds two
 * floating point values (x and y coordinates of a point).
 * 
 * They are used to describe the result of a shape recognition.
 */
public final class ShapePointData {

	/**
	 * Coordinates are mutable, so a point held as a hash key must not be changed while in the set
	 * or map.
	 */
	private float x;
	
	private float y;
	
	/**
	 * Creates a new instance of ShapePointData with the provided coordinates.
	 * 
	 * @param x The x coordinate of the point.
	 * @param y The y coordinate of the point.
	 */
	public ShapePointData(float x, float y) {
		this.x = x;
		this.y = y;
	}
	
	@Override
	public final boolean equals(Object object) {
		boolean equal = object == this;
		if (!equal && object != null
				&& object.getClass() == getClass()) {
			ShapePointData another = (ShapePointData) object;
			// Uses float ==, so NaN is never equal to NaN, even on the same coordinates, and 0.0f
			// equals -0.0f.
			equal = x == another.x && y == another.y;
		}
		return equal;
	}
	
	/**
	 * Gets the x coordinate of this point.
	 * 
	 * @return The x coordinate of this point.
	 */
	public final float getX() {
		return x;
	}

	/**
	 * Gets the y coordinate of this point.
	 * 
	 * @return The y coordinate of this point.
	 */
	public final float getY() {
		return y;
	}
	
	@Override
	public final int hashCode() {
		int hash = 17;
		// floatToIntBits tells 0.0f from -0.0f, so zero is mapped to 0.0f first to match equals.
		hash = 37 * hash + Float.floatToIntBits(x == 0.0f ? 0.0f : x);
		hash = 37 * hash + Float.floatToIntBits(y == 0.0f ? 0.0f : y);
		return hash;
	}
	
	/**
	 * Sets the x coordinate of this point.
	 * 
	 * @param x The x coordinate of this point.
	 */
	public final void setX(float x) {
		this.x = x;
	}
	
	/**
	 * Sets the y coordinate of this point.
	 * 
	 * @param y The y coordinate of this point.
	 */
	public final void setY(float y) {
		this.y = y;
	}
	
	@Override
	public final String toString() {
		final StringBuffer sb = new StringBuffer();
		sb.append('(').append(x).append(',').append(y).append(')');
		return sb.toString();
	}
	
}
