package com.zensatro.myscript.math;

/**
 * Range of consecutive {@link com.zensatro.myscript.document.Stroke} composing the treeview of a mathematical expression.
 */
public final class MathInputRange {

    /**
     * Values are fixed at construction, so equals and hashCode stay stable and instances can be
     * shared or used as hash keys.
     */
    private final int component;
    private final float firstItem;
    private final float lastItem;

    /**
     * Package-private: instances are built only from native range structs by the node and
     * scratch-out accessors.
     */
    MathInputRange(int component, float firstItem, float lastItem) {
        this.component = component;
        this.firstItem = firstItem;
        this.lastItem = lastItem;
    }

    /**
     * @param o
     *        another object
     * @return <code>true</code> if <code>o</code> is a {@link MathInputRange} value and if all members are equal, <code>false</code>
     *         otherwise.
     */
    @Override
    public final boolean equals(Object o) {
        if (o == this)
            return true;
        if ((o == null) || (o.getClass() != this.getClass()))
            return false;
        MathInputRange v = (MathInputRange) o;
        // Float fields are compared with ==, so a NaN item index never equals itself, while 0.0f
        // and -0.0f compare equal.
        return (component == v.component) && (firstItem == v.firstItem) && (lastItem == v.lastItem);
    }

    /**
     * @return the index of the current component of the {@link MathInputRange} object.
     */
    public final int getComponent() {
        return (component);
    }

    /**
     * @return the index of the first {@link com.zensatro.myscript.document.StrokeItem} of the range in the current component of the current
     * {@link MathInputRange}.
     */
    public final float getFirstItem() {
        return (firstItem);
    }

    /**
     * @return the index of the last {@link com.zensatro.myscript.document.StrokeItem} of the range in the current component of the current
     * {@link MathInputRange}.
     */
    public final float getLastItem() {
        return (lastItem);
    }

    /**
     * @return an integer that can be used as a hash key within hash tables.
     */
    @Override
    public final int hashCode() {
        int hash = 17;
        hash = (37 * hash) + component;
        // floatToIntBits tells 0.0f from -0.0f, so zero is mapped to 0.0f first to match equals.
        hash = (37 * hash) + Float.floatToIntBits(firstItem == 0.0f ? 0.0f : firstItem);
        hash = (37 * hash) + Float.floatToIntBits(lastItem == 0.0f ? 0.0f : lastItem);
        return (hash);
    }

    /**
     * @return a {@link String} containing a human-readable representation of the current {@link MathInputRange} object.
     */
    @Override
    public final String toString() {
        // Prints as component, colon, first item, dash, last item; for example 2:0.0-3.0.
        return (new StringBuffer().append(component).append(':').append(firstItem).append('-').append(lastItem).toString());
    }

}
