package com.zensatro.myscript.analyzer;

/**
 * A range of points in a stroke.
 */
public final class AnalyzerInkRange
{

    /**
     * point (float) index in 'stroke'th stroke
     */
    private final float firstPoint;

    /**
     * index of the last point of the range
     */
    private final float lastPoint;

    /**
     * stroke index of the range(initial stroke not filtered one)
     */
    private final int stroke;

    /**
     * Constructor.
     * 
     * @param stroke
     *            The stroke
     * @param firstPoint
     *            The index of the first point in {@code stroke}.
     * @param lastPoint
     *            The index of the last point in {@code stroke}.
     */
    AnalyzerInkRange(final int stroke, final float firstPoint, final float lastPoint)
    {
        // The stroke index refers to the initial stroke list, not the filtered one.
        this.stroke = stroke;
        this.firstPoint = firstPoint;
        this.lastPoint = lastPoint;
    }

    /**
     * Indicates whether some other object is "equal to" this one. It is equal if both have the same {@code stroke},
     * {@code firstPoint}, and {@code lastPoint}.
     * 
     * @param o
     *            the reference object with which to compare.
     * @return <tt>true</tt> if this object is the same as the o argument; <tt>false</tt> otherwise.
     * @see #hashCode
     */
    public final boolean equals(Object o)
    {
        boolean equals = true;
        // Same reference takes a shortcut; the result is the same as the field comparison.
        if (o == this)
        {
            equals = true;
        }
        else if (o == null || o.getClass() != getClass())
        {
            equals = false;
        }
        else
        {
            AnalyzerInkRange that = (AnalyzerInkRange)o;
            // Float fields are compared with ==, so NaN never equals itself and 0.0f equals -0.0f;
            // hashCode maps zero to 0.0f to match.
            equals = stroke == that.stroke && firstPoint == that.firstPoint && lastPoint == that.lastPoint;
        }
        return equals;
    }

    /**
     * Returns the index of the first point in {@code stroke}.
     * 
     * @return A floating-point number.
     * @see #getStroke
     * @see #getLastPoint
     */
    public final float getFirstPoint()
    {
        return firstPoint;
    }

    /**
     * Returns the index of the last point in {@code stroke}.
     * 
     * @return A floating-point number.
     * @see #getStroke
     * @see #getFirstPoint
     */
    public final float getLastPoint()
    {
        return lastPoint;
    }

    /**
     * Returns the stroke index.
     * 
     * @return An integer.
     * @see #getFirstPoint
     * @see #getLastPoint
     */
    public final int getStroke()
    {
        return stroke;
    }

    /**
     * Calculates a hash code for this object.
     * 
     * @return the object's hash code value.
     * @see #equals
     */
    public final int hashCode()
    {
        // Standard 17/37 accumulation; overflow wraps silently, which is harmless for a hash. For
        // example, stroke 2 with both bit patterns 0 gives (37*17+2)*37*37 = 863471.
        int result = 17;
        result = 37 * result + stroke;
        result = 37 * result + Float.floatToIntBits(firstPoint == 0.0f ? 0.0f : firstPoint);
        result = 37 * result + Float.floatToIntBits(lastPoint == 0.0f ? 0.0f : lastPoint);
        return result;
    }

    /**
     * Returns a string representation of this object.
     * 
     * @return a string of the form: {@code <stroke>:<firstPoint>-<lastPoint>}.
     */
    public final String toString()
    {
        // For example, stroke 3 with points 0.0 and 4.5 prints "3:0.0-4.5".
        return new StringBuffer().append(stroke).append(':').append(firstPoint).append('-').append(lastPoint).toString();
    }
}
