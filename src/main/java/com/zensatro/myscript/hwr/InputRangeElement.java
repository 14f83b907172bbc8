package com.zensatro.myscript.hwr;

/**
 * This Class defines a set of input items contiguous inside an input unit, in
 * the form of two InputItemLocators, first and last.
 * 
 * @see InputRange
 */
public final class InputRangeElement
{
    /**
     * Both locators are stored as given; neither is checked for null.
     */
    private final InputItemLocator first;
    private final InputItemLocator last;

    /**
     * Constructor
     */
    public InputRangeElement(final InputItemLocator firstItem,
                             final InputItemLocator lastItem)
    {
        // Null arguments are accepted here but make equals and hashCode throw later.
        this.first = firstItem;
        this.last = lastItem;
    }

    /**
     * Compares two InputRangeElement objects for equality.
     * 
     * @param object InputRangeElement to compare with this InputRangeElement
     * 
     * @return true if the specified object is equal to this InputRangeElement,
     *         false otherwise
     */
    @Override
    public final boolean equals(final Object object)
    {
        if (object == this) return true;
        // Exact class match keeps equals symmetric.
        if (object == null || object.getClass() != this.getClass()) return false;
        final InputRangeElement other = (InputRangeElement) object;
        // Both ends must match; first and last are not interchangeable.
        return (this.first.equals(other.first) && this.last.equals(other.last));
    }

    /**
     * Gets the first input item of this element
     * 
     * @return the first item of this range element
     */
    public final InputItemLocator getFirst()
    {
        return this.first;
    }

    /**
     * Gets the last input item of this element
     * 
     * @return the last item of this range element
     */
    public final InputItemLocator getLast()
    {
        return this.last;
    }

    /**
     * Get hash code
     * 
     * @return hash code used in collection classes
     */
    @Override
    public final int hashCode()
    {
        // Order-sensitive hash: ((17*37)+first)*37 + last, so swapping first and last usually
        // changes it.
        final int hashCode = 17;
        return ((hashCode * 37) + this.first.hashCode()) * 37
               + this.last.hashCode();
    }
}
