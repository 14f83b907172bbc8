package com.zensatro.myscript.hwr;

/**
 * A location in the input data expressed as a series of ranges of input items
 * in Input objects.
 */
public final class InputRange
{

    ///
    ///     P R I V A T E    M E M B E R S
    ///

    private final InputRangeElement[] elements;

    ///
    ///     P U B L I C    M E T H O D S
    ///

    /**
     * Constructor of InputRange from an array of InputRangeElement.
     * 
     * @param elements array of InputRangeElement
     */
    public InputRange(final InputRangeElement[] elements)
    {
        // A null array throws NullPointerException here.
        final int elementsCount = elements.length;
        // Defensive copy: later changes to the caller's array do not affect this range.
        this.elements = new InputRangeElement[elementsCount];
        System.arraycopy(elements, 0, this.elements, 0, elementsCount);
    }

    /**
     * Compares two InputRange objects for equality.
     * 
     * @param object InputRange to compare with this InputRange
     * 
     * @return true if the specified object is equal to this InputRange, false
     *         otherwise
     */
    @Override
    public final boolean equals(final Object object)
    {
        // Short-cut for the same instance; also keeps equals reflexive for cheap.
        if (object == this) return true;
        // Exact class match, so equals stays symmetric even though the class is final.
        if (object == null || object.getClass() != this.getClass()) return false;
        final InputRange other = (InputRange)object;
        // Different counts can never be equal, so the element loop only runs on equal lengths.
        if (other.elements.length != this.elements.length) return false;
        for (int i = 0; i < this.elements.length; ++i) {
            // Order matters: the same elements in a different order are not equal.
            if (!this.elements[i].equals(other.elements[i])) return false;
        }
        return true;
    }

    /**
     * Gets the total elements count
     * 
     * @return the number of input range elements composing this input range
     */
    public final int getCount()
    {
        // Read from the private copy, so it matches the length of any array getElements returns.
        return this.elements.length;
    }

    /**
     * Gets composing elements. Each element corresponds to a set of item
     * contiguous inside an input unit.
     * 
     * @return range elements.
     */
    public final InputRangeElement[] getElements()
    {
        final int elementCount = this.elements.length;
        // Returns a fresh copy so callers cannot change the stored elements.
        final InputRangeElement[] range = new InputRangeElement[elementCount];
        System.arraycopy(this.elements, 0, range, 0, elementCount);
        return range;
    }

    /**
     * Get hash code
     * 
     * @return hash code used in collection classes
     */
    @Override
    public final int hashCode()
    {
        // Order-sensitive hash seeded with 17; an empty range hashes to 17.
        int hashCode = 17;
        for (int i = 0; i < this.elements.length; ++i) {
            // Each step adds h*37 + e, so h grows by 38h + e; e.g. one element with hash 5 gives
            // 17 + 629 + 5 = 651.
            hashCode += (hashCode * 37) + this.elements[i].hashCode();
        }
        return hashCode;
    }

    /**
     * Get object as a readable string
     */
    @Override
    public final String toString()
    {
        // Format per element is unit:component:item-unit:component:item, elements separated by
        // commas; an empty range gives an empty string.
        final StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < this.elements.length; i++) {
            if (i > 0) buffer.append(',');
            // A null first or last locator throws NullPointerException here.
            buffer.append(this.elements[i].getFirst().getUnitIndex());
            buffer.append(':');
            buffer.append(this.elements[i].getFirst().getComponentIndex());
            buffer.append(':');
            buffer.append(this.elements[i].getFirst().getItemIndex());
            buffer.append("-");
            buffer.append(this.elements[i].getLast().getUnitIndex());
            buffer.append(':');
            buffer.append(this.elements[i].getLast().getComponentIndex());
            buffer.append(':');
            buffer.append(this.elements[i].getLast().getItemIndex());
        }

        return buffer.toString();
    }
}
