package com.zensatro.myscript.shape;

/**
 * Shape decorated elliptic arc primitive data.
 * <p/>
 * An elliptic arc is described by an elliptic arc data. Its first and last decorations are described by the {@link com.zensatro.myscript.shape.DecorationType} class.
 */
public final class ShapeDecoratedEllipticArcData
{

    private ShapeEllipticArcData arc;

    private DecorationType firstDecoration;

    private DecorationType lastDecoration;

    /**
     * Creates shape decorated elliptic arc primitive data.
     * 
     * @param arc The elliptic arc data.
     * @param firstDecoration The decoration of the first point of the arc.
     * @param lastDecoration The decoration of the last point of the arc.
     * 
     * @throws NullPointerException if the arc, firstDecoration, or lastDecoration parameter is null.
     */
    public ShapeDecoratedEllipticArcData(ShapeEllipticArcData arc, DecorationType firstDecoration, DecorationType lastDecoration)
    {
        // All three fields are kept non-null, which equals, hashCode and toString rely on without
        // checks.
        if (arc == null)
        {
            throw new NullPointerException("invalid arc: null is not allowed");
        }
        if (firstDecoration == null)
        {
            throw new NullPointerException("invalid firstDecoration: null is not allowed");
        }
        if (lastDecoration == null)
        {
            throw new NullPointerException("invalid lastDecoration: null is not allowed");
        }
        // The arc is stored by reference, so later changes to it made through the caller's object
        // show up here.
        this.arc = arc;
        this.firstDecoration = firstDecoration;
        this.lastDecoration = lastDecoration;
    }

    /**
     * Creates shape decorated elliptic arc primitive data.
     * 
     * @param center The elliptic arc global center.
     * @param minRadius The elliptic arc minimum radius.
     * @param maxRadius The elliptic arc maximum radius.
     * @param orientation The elliptic arc orientation.
     * @param startAngle The elliptic arc start angle.
     * @param sweepAngle The elliptic arc sweep angle.
     * @param firstDecoration The decoration of the first point of the arc.
     * @param lastDecoration The decoration of the last point of the arc.
     * 
     * @throws NullPointerException if the center, firstDecoration, or lastDecoration parameter is null.
     */
    public ShapeDecoratedEllipticArcData(ShapePointData center, float minRadius, float maxRadius, float orientation, float startAngle, float sweepAngle, DecorationType firstDecoration, DecorationType lastDecoration)
    {
        if (center == null)
        {
            throw new NullPointerException("invalid center: null is not allowed");
        }
        if (firstDecoration == null)
        {
            throw new NullPointerException("invalid firstDecoration: null is not allowed");
        }
        if (lastDecoration == null)
        {
            throw new NullPointerException("invalid lastDecoration: null is not allowed");
        }
        // Validation of the radii and angles is left to ShapeEllipticArcData.
        this.arc = new ShapeEllipticArcData(center, minRadius, maxRadius, orientation, startAngle, sweepAngle);
        this.firstDecoration = firstDecoration;
        this.lastDecoration = lastDecoration;
    }

    /**
     * Indicates whether other is equal to this decorated elliptic arc data.
     * 
     * @param other The object with which to compare.
     * 
     * @return true if the specified object is equal to this decorated elliptic arc data; otherwise false.
     */
    @Override
    public final boolean equals(Object other)
    {
        boolean result;
        if (other != this)
        {
            // Matching on the exact class instead of instanceof keeps equals symmetric, and the
            // class is final anyway.
            if (other != null && other.getClass() == getClass())
            {
            	ShapeDecoratedEllipticArcData data = (ShapeDecoratedEllipticArcData) other;
            	result = arc.equals(data.arc)
            			&& firstDecoration.equals(data.firstDecoration)
            			&& lastDecoration.equals(data.lastDecoration);
            }
            else
            {
                result = false;
            }
        }
        else
        {
            result = true;
        }
        return result;
    }

    /**
     * Gets the elliptic arc data of this decorated elliptic arc data.
     * 
     * @return The elliptic arc data of this decorated elliptic arc data.
     */
    public final ShapeEllipticArcData getArc()
    {
        return arc;
    }

    /**
     * Gets the decoration of the first point of the arc.
     * 
     * @return The decoration of the first point of the arc.
     */
    public final DecorationType getFirstDecoration()
    {
        return firstDecoration;
    }

    /**
     * Gets the decoration of the last point of the arc.
     * 
     * @return The decoration of the last point of the arc.
     */
    public final DecorationType getLastDecoration()
    {
        return lastDecoration;
    }

    /**
     * Returns the hash code of this decorated elliptic arc data.
     * 
     * @return The hash code of this decorated elliptic arc data.
     */
    @Override
    public final int hashCode()
    {
    	// Start 17 times 37 is 629, then each field is folded in with multiplier 37. For arc hash
    	// 1 and decoration hashes 2 and 3, the result is ((1+629)*37+2)*37+3 = 862547. Equal
    	// objects give equal hashes because equals compares the same three fields.
    	return ((arc.hashCode() + 629) * 37 + firstDecoration.hashCode()) * 37 + lastDecoration.hashCode();
    }

    /**
     * Sets the elliptic arc data of this decorated elliptic arc data.
     * 
     * @param arc The elliptic arc data of this decorated elliptic arc data.
     * 
     * @throws NullPointerException if the arc parameter is null.
     */
    public final void setArc(ShapeEllipticArcData arc)
    {
        if (arc == null)
        {
            throw new NullPointerException("invalid arc: null is not allowed");
        }
        // The arc is stored by reference, like in the constructor.
        this.arc = arc;
    }

    /**
     * Sets the decoration of the first point of the arc.
     * 
     * @param firstDecoration The decoration of the first point of the arc.
     * 
     * @throws NullPointerException if the firstDecoration parameter is null.
     */
    public final void setFirstDecoration(DecorationType firstDecoration)
    {
        if (firstDecoration == null)
        {
            throw new NullPointerException("invalid decoration: null is not allowed");
        }
        this.firstDecoration = firstDecoration;
    }

    /**
     * Sets the decoration of the last point of the arc.
     * 
     * @param lastDecoration The decoration of the last point of the arc.
     * 
     * @throws NullPointerException if the lastDecoration parameter is null.
     */
    public final void setLastDecoration(DecorationType lastDecoration)
    {
        if (lastDecoration == null)
        {
            throw new NullPointerException("invalid decoration: null is not allowed");
        }
        this.lastDecoration = lastDecoration;
    }

    /**
     * Gets a string representation of this decorated elliptic arc data.
     * 
     * @return A string representation of this decorated elliptic arc data.
     */
    @Override
    public final String toString()
    {
    	// The output has the form (arc,firstDecoration,lastDecoration), using each part's
    	// toString.
    	StringBuffer buffer = new StringBuffer();
        return buffer.append('(').append(arc).append(',').append(firstDecoration).append(',').append(lastDecoration).append(')').toString();
    }

}
