package com.zensatro.myscript.analyzer;

/**
 * Table data.
 */
public final class AnalyzerTableData
{
    /**
     * Constructor.
     * 
     * @param rowCount
     *            The number of rows.
     * @param columnCount
     *            The number of columns.
     */
    AnalyzerTableData(final int rowCount, final int columnCount)
    {
        // No range check; the values are the ones copied from the native data.
        this.rowCount = rowCount;
        this.columnCount = columnCount;
    }

    private final int rowCount;

    private final int columnCount;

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
            // Exact class match; the class is final.
            AnalyzerTableData that = (AnalyzerTableData)obj;
            result = this.rowCount == that.rowCount && this.columnCount == that.columnCount;
        }
        return result;
    }

    /**
     * Returns the columns number of the table.
     * 
     * @return The number of columns.
     * @see #getRowCount
     */
    public final int getColumnCount()
    {
        return columnCount;
    }

    /**
     * Returns the rows number of the table.
     * 
     * @return The number of rows.
     * @see #getColumnCount
     */
    public final int getRowCount()
    {
        return rowCount;
    }

    /**
     * Calculates a hash code for this object.
     * 
     * @return the object's hash code value.
     */
    public final int hashCode()
    {
        int result = 17;
        // For example, 2 rows and 3 columns give (37*17+2)*37+3 = 23348.
        result = 37 * result + this.rowCount;
        result = 37 * result + this.columnCount;
        return result;
    }

    /**
     * Returns a string representation of this object.
     * 
     * @return a string of the form: {@code <rowCount>-<columnCount>}.
     */
    public final String toString()
    {
        // For example, 2 rows and 3 columns print "2-3", rows first.
        return new StringBuffer().append(this.rowCount).append('-').append(this.columnCount).toString();
    }
}
