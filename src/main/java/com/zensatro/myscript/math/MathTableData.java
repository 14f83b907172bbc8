package com.zensatro.myscript.math;

/**
 * Definition of a table structure.
 */
public final class MathTableData {

    /**
     * Fields are set only in the constructor and never changed afterwards, so equals and hashCode
     * stay stable.
     */
    private int rowCount;
    private int columnCount;

    MathTableData(int rowCount, int columnCount) {
        this.rowCount = rowCount;
        this.columnCount = columnCount;
    }

    /**
     * @param o
     *        another object
     * @return <code>true</code> if <code>o</code> is a {@link MathTableData} value and if all members are equal, <code>false</code>
     *         otherwise.
     */
    @Override
    public final boolean equals(Object o) {
        if (o == this)
            return true;
        if ((o == null) || (o.getClass() != this.getClass()))
            return false;
        MathTableData d = (MathTableData) o;
        return (rowCount == d.rowCount) && (columnCount == d.columnCount);
    }

    /**
     * @return the number of columns in the current {@link MathTableData} object.
     */
    public final int getColumnCount() {
        return (columnCount);
    }

    /**
     * @return the number of rows in the current {@link MathTableData} object.
     */
    public final int getRowCount() {
        return (rowCount);
    }

    /**
     * @return an integer that can be used as a hash key within hash tables.
     */
    @Override
    public final int hashCode() {
        // The hash uses the usual 17/37 scheme. For example, 2 rows and 3 columns give
        // (37*17+2)*37+3 = 23348.
        int hash = 17;
        hash = (37 * hash) + rowCount;
        hash = (37 * hash) + columnCount;
        return (hash);
    }

    /**
     * @return a {@link String} containing a human-readable representation of the current {@link MathTableData} object.
     */
    @Override
    public final String toString() {
        return (new StringBuffer().append("rowCount: ").append(rowCount).append(", columnCount: ").append(columnCount).toString());
    }

}
