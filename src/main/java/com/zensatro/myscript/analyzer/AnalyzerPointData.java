package com.zensatro.myscript.analyzer;

/**
 * Point data.
 */
public final class AnalyzerPointData
{
    /**
     * Constructor.
     * 
     * @param x
     *            The point x coordinate. The range varies according to the input units.
     * @param y
     *            The point y coordinate. The range varies according to the input units.
     */
    public AnalyzerPointData(final float x, final float y)
    {
        // Coordinates are kept in input units, with no scaling or range check.
        this.x = x;
        this.y = y;
    }

    private final float x;

    private final float y;

    /**
     * Indicates whether some other object is "equal to" this one.
     * 
     * @param obj
     *            the reference object with which to compare.
     * @return <tt>true</tt> if this object is the same as the obj argument; <tt>false</tt> otherwise.
     */
    public final boolean equals(Object obj)
    {
        boolean result = true;
        if (obj == this)
        {
            result = true;
        }
        else if (obj == null || obj.getClass() != getClass())
        {
            result = false;
        }
        else
        {
            AnalyzerPointData that = (AnalyzerPointData)obj;
            // Coordinates are compared by their bit patterns, matching hashCode, so NaN equals
            // itself and 0.0f differs from -0.0f.
            result = Float.floatToIntBits(this.x) == Float.floatToIntBits(that.x)
                    && Float.floatToIntBits(this.y) == Float.floatToIntBits(that.y);
        }
        return result;
    }

    /**
     * Returns the point x coordinate.
     * 
     * @return A floating-point number. The range varies according to the input units.
     * @see #getY
     */
    public final float getX()
    {
        return x;
    }

    /**
     * Returns the point y coordinate.
     * 
     * @return A floating-point number. The range varies according to the input units.
     * @see #getX
     */
    public final float getY()
    {
        return y;
    }

    /**
     * Calculates a hash code for this object.
     * 
     * @return the object's hash code value.
     */
    public final int hashCode()
    {
        int result = 17;
        // floatToIntBits gives a stable bit pattern for each float value.
        result = 37 * result + Float.floatToIntBits(this.x);
        result = 37 * result + Float.floatToIntBits(this.y);
        return result;
    }

    /**
     * Returns a string representation of this object.
     * 
     * @return a string of the form: {@code (<coordinateX>,<coordinateY>)}.
     */
    public final String toString()
    {
        // For example, x 1.5 and y -2 print "(1.5,-2.0)".
        return new StringBuffer().append('(').append(this.x).append(',').append(this.y).append(')').toString();
    }
}
