/*
 * Holds a border's type, position, start and stop. It is built only within this package, and no
 * member shown changes the fields after construction. Equality and the hash code both use the
 * type's integer value together with the three ints, so equal objects give equal hashes.
 */
package com.zensatro.myscript.math;

public final class MathBorderData {
    
    //
    // fields
    //
    private MathBorderType type;
    private int position;
    private int start;
    private int stop;


    //
    // construction / finalization
    //
    MathBorderData(MathBorderType type, int position, int start, int stop) {
        this.type = type;
        this.position = position;
        this.start = start;
        this.stop = stop;
    }


    //
    // overridden methods
    //
    public final boolean equals(Object object) {
        boolean equal = true;
        if (object != this) {
            if (object == null || object.getClass() != this.getClass()) {
                equal = false;
            } else {
                MathBorderData other = (MathBorderData) object;
                // Types are compared by getValue, so distinct MathBorderType objects with the same
                // value count as equal; type must be non-null on both sides.
                if (type.getValue() != other.type.getValue()
                        || position != other.position
                        || start != other.start
                        || stop != other.stop) {
                    equal = false;
                }
            }
        }
        return equal;
    }

    public final int getPosition() {
        return position;
    }
    
    public final int getStart() {
        return start;
    }
    
    public final int getStop() {
        return stop;
    }
    
    public final MathBorderType getType() {
        return type;
    }

    public final int hashCode() {
        // Uses the 17/37 accumulation. For example, a type value of 1 with position 2, start 3 and
        // stop 4 gives 630, then 23312, then 862547, then 31914243. Large inputs wrap silently in
        // int arithmetic.
        int result = 17;
        result = 37 * result + type.getValue();
        result = 37 * result + position;
        result = 37 * result + start;
        result = 37 * result + stop;
        return result;
    }

    public final String toString() {
        return (new StringBuffer()).append("type: ").append(type)
                .append(", position: ").append(position)
                .append("start: ").append(start)
                .append(", stop: ").append(stop)
                .toString();
    }
}
