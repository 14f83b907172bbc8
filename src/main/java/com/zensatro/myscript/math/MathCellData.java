/*
 * Holds the row and column bounds of one table cell as a value that MathCellNode.getData builds
 * from the native cell struct. The constructor is package-private and there are no setters, so the
 * four bounds stay exactly as constructed.
 */
package com.zensatro.myscript.math;

/**
 * Immutable cell span in a table, given as row and column start/stop bounds.
 */
public final class MathCellData {
    
    //
    // fields
    //
    private int rowStart;
    private int rowStop;
    private int columnStart;
    private int columnStop;


    //
    // construction / finalization
    //
    MathCellData(int rowStart, int rowStop, int columnStart, int columnStop) {
        // Bounds are stored as given, with no check that a start is at most its matching stop.
        this.rowStart = rowStart;
        this.rowStop = rowStop;
        this.columnStart = columnStart;
        this.columnStop = columnStop;
    }


    //
    // overridden methods
    //
    public final boolean equals(Object object) {
        boolean equal = true;
        // Comparing an object with itself short-circuits to true without reading any field.
        if (object != this) {
            // Comparing getClass values rejects null and any object of another type.
            if (object == null || object.getClass() != this.getClass()) {
                equal = false;
            } else {
                MathCellData other = (MathCellData) object;
                // Two cells differ as soon as any one of the four bounds differs.
                if (rowStart != other.rowStart
                        || rowStop != other.rowStop
                        || columnStart != other.columnStart
                        || columnStop != other.columnStop) {
                    equal = false;
                }
            }
        }
        return equal;
    }

    public final int getColumnStart() {
        return columnStart;
    }
    
    public final int getColumnStop() {
        return columnStop;
    }
    
    public final int getRowStart() {
        return rowStart;
    }
    
    public final int getRowStop() {
        return rowStop;
    }

    /**
     * Hash over the same four fields equals compares.
     */
    public final int hashCode() {
        int result = 17;
        // Example: bounds 0, 1, 2, 3 give 629, then 23274, then 861140, then 31862183; larger
        // values can overflow int, which wraps but stays deterministic.
        result = 37 * result + rowStart;
        result = 37 * result + rowStop;
        result = 37 * result + columnStart;
        result = 37 * result + columnStop;
        return result;
    }

    /**
     * As in MathBorderData, the output has no separator before "columnStart: ".
     */
    public final String toString() {
        return (new StringBuffer()).append("rowStart: ").append(rowStart)
                .append(", rowStop: ").append(rowStop)
                .append("columnStart: ").append(columnStart)
                .append(", columnStop: ").append(columnStop)
                .toString();
    }
}
