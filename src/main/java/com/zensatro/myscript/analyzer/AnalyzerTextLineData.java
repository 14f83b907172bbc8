package com.zensatro.myscript.analyzer;

/**
 * TextLine data.
 */
public final class AnalyzerTextLineData
{
    /**
     * Constructor.
     * 
     * @param topLeftPoint
     *            The top left textline point. Cannot be <code>null</code>.
     * @param width
     *            The width.
     * @param height
     *            The height.
     * @param orientation
     *            The orientation in degrees.
     * @param baselinePos
     *            The baseline position.
     * @param textHeight
     *            The text height.
     * @param justificationType
     *            The justification type. Cannot be <code>null</code>.
     * @throws NullPointerException
     *             If topLeftPoint or justificationType is <code>null</code>.
     */
    AnalyzerTextLineData(final AnalyzerPointData topLeftPoint, final float width, final float height,
        final float orientation, final float baselinePos, final float textHeight,
        final AnalyzerJustificationType justificationType)
    {
        // Both reference fields are checked, so equals, hashCode and toString can dereference them
        // freely.
        if (topLeftPoint == null)
        {
            throw new NullPointerException("invalid topLeftPoint: null is not allowed");
        }
        if (justificationType == null)
        {
            throw new NullPointerException("invalid justificationType: null is not allowed");
        }
        this.topLeftPoint = topLeftPoint;
        this.width = width;
        this.height = height;
        this.orientation = orientation;
        this.baselinePos = baselinePos;
        this.textHeight = textHeight;
        this.justificationType = justificationType;
    }

    private final AnalyzerPointData topLeftPoint;

    private final float height;

    private final float width;

    private final float orientation;

    private final float baselinePos;

    private final float textHeight;

    private final AnalyzerJustificationType justificationType;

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
            AnalyzerTextLineData that = (AnalyzerTextLineData)obj;
            // All seven fields take part. The float fields use ==, so NaN breaks reflexivity, and
            // 0.0f and -0.0f compare equal while their hashes differ.
            result = this.topLeftPoint.equals(that.topLeftPoint) && this.width == that.width
                && this.height == that.height && this.orientation == that.orientation
                && this.baselinePos == that.baselinePos && this.textHeight == that.textHeight
                && this.justificationType.equals(that.justificationType);
        }
        return result;
    }

    /**
     * Returns the baseline position.
     * 
     * @return A floating-point number.
     * @see #getHeight
     * @see #getTextHeight
     * @see #getWidth
     */
    public final float getBaselinePos()
    {
        return baselinePos;
    }

    /**
     * Returns the height of the textline.
     * 
     * @return A floating-point number
     * @see #getTextHeight
     * @see #getTopLeftPoint
     * @see #getWidth
     * @see #getBaselinePos
     */

    public final float getHeight()
    {
        return height;
    }

    /**
     * Returns the justification type of the line. Never <code>null</code>.
     * 
     * @return A non <code>null</code> object. All defined values are:
     *         <ul>
     *         <li>{@link AnalyzerJustificationType#LEFT_ALIGN}</li>
     *         <li>{@link AnalyzerJustificationType#CENTER}</li>
     *         </ul>
     */
    public final AnalyzerJustificationType getJustificationType()
    {
        return justificationType;
    }

    /**
     * Returns the line orientation in degrees.
     * 
     * @return A floating-point number. The angle in degrees is defined by the x-axis.
     */
    public final float getOrientation()
    {
        return orientation;
    }

    /**
     * Returns the text height.
     * 
     * @return A floating-point number.
     * @see #getHeight
     * @see #getWidth
     * @see #getBaselinePos
     */

    public final float getTextHeight()
    {
        return textHeight;
    }

    /**
     * Returns the the input units coordinate of the top-left corner. Never <code>null</code>.
     * 
     * @return A non <code>null</code> object.
     * @see #getHeight
     */
    public final AnalyzerPointData getTopLeftPoint()
    {
        return topLeftPoint;
    }

    /**
     * Returns the width of the textline in input units.
     * 
     * @return A floating-point number.
     * @see #getBaselinePos
     * @see #getHeight
     */
    public final float getWidth()
    {
        return width;
    }

    /**
     * Calculates a hash code for this object.
     * 
     * @return the object's hash code value.
     */
    public final int hashCode()
    {
        int result = 17;
        // The fields are hashed in the same set as equals compares; a field added to one must be
        // added to the other.
        result = 37 * result + this.topLeftPoint.hashCode();
        result = 37 * result + Float.floatToIntBits(this.width);
        result = 37 * result + Float.floatToIntBits(this.height);
        result = 37 * result + Float.floatToIntBits(this.orientation);
        result = 37 * result + Float.floatToIntBits(this.baselinePos);
        result = 37 * result + Float.floatToIntBits(this.textHeight);
        result = 37 * result + this.justificationType.hashCode();
        return result;
    }

    /**
     * Returns a string representation of this object.
     * 
     * @return a string of the form: {@code (<topLeftPoint>-<width>-<height>-<orientation>-<baselinePos>-<textHeight>-<justificationType>)}.
     */
    public final String toString()
    {
        // Fields are separated by '-', so negative values make the output ambiguous, for example
        // "-" followed by "-1.0".
        return new StringBuffer().append('(').append(this.topLeftPoint).append('-').append(this.width).append('-')
            .append(this.height).append('-').append(this.orientation).append('-').append(this.baselinePos).append('-')
            .append(this.textHeight).append('-').append(this.justificationType).append(')').toString();
    }
}
