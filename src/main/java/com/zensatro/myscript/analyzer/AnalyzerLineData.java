package com.zensatro.myscript.analyzer;

/**
 * Line data.
 */
public final class AnalyzerLineData
{
    /**
     * Constructor.
     * 
     * @param p1
     *            The first line point. Cannot be <code>null</code>.
     * @param p2
     *            The second line point. Cannot be <code>null</code>.
     * @throws NullPointerException
     *             If p1 or p2 is <code>null</code>.
     */
    AnalyzerLineData(final AnalyzerPointData p1, final AnalyzerPointData p2)
    {
        // Both points are checked first so that equals, hashCode and the getters can dereference
        // them without checks.
        if (p1 == null)
        {
            throw new NullPointerException("invalid p1: null is not allowed");
        }
        if (p2 == null)
        {
            throw new NullPointerException("invalid p2: null is not allowed");
        }
        this.p1 = p1;
        this.p2 = p2;
    }

    private final AnalyzerPointData p1;

    private final AnalyzerPointData p2;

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
            AnalyzerLineData that = (AnalyzerLineData)obj;
            // Equality is ordered: a line from A to B is not equal to a line from B to A.
            result = this.p1.equals(that.p1) && this.p2.equals(that.p2);
        }
        return result;
    }

    /**
     * Returns the first line point. Never <code>null</code>.
     * 
     * @return A non <code>null</code> object.
     * @see #getP2
     */
    public final AnalyzerPointData getP1()
    {
        return p1;
    }

    /**
     * Returns the second line point. Never <code>null</code>.
     * 
     * @return A non <code>null</code> object.
     * @see #getP1
     */
    public final AnalyzerPointData getP2()
    {
        return p2;
    }

    /**
     * Calculates a hash code for this object.
     * 
     * @return the object's hash code value.
     */
    public final int hashCode()
    {
        int result = 17;
        // The hash also depends on order, which matches equals.
        result = 37 * result + this.p1.hashCode();
        result = 37 * result + this.p2.hashCode();
        return result;
    }

    /**
     * Returns a string representation of this object.
     * 
     * @return a string of the form: {@code (<p1>-<p2>)}.
     */
    public final String toString()
    {
        // For example, a line from (0,0) to (1,2) prints "((0.0,0.0)-(1.0,2.0))".
        return new StringBuffer().append('(').append(p1).append('-').append(p2).append(')').toString();
    }
}
