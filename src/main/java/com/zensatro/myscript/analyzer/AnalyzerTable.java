package com.zensatro.myscript.analyzer;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.internal.analyzer.IAnalyzerTableInvoker;
import com.zensatro.myscript.internal.analyzer.voAnalyzerInkRange;
import com.zensatro.myscript.internal.analyzer.voAnalyzerTableData;

/**
 * Extraction of a table from the ink data.
 */
public final class AnalyzerTable
    extends AnalyzerElement
{
    /**
     * One invoker shared by all tables; the table is passed on each call.
     */
    private static final IAnalyzerTableInvoker iAnalyzerTableInvoker = new IAnalyzerTableInvoker();

    AnalyzerTable(final Engine engine, final long handle)
    {
        super(engine, handle);
    }

    /**
     * Returns the table cell at the specified position.
     * 
     * @param index
     *            The index of a cell.
     * @return A non <code>null</code> object.
     * @throws NullPointerException
     *             If this is <code>null</code>.
     * @throws ArrayIndexOutOfBoundsException
     *             If index is out of bounds.
     */
    public final AnalyzerCell getCellAt(final int index)
    {
        // Valid indices run from 0 to getCellCount() - 1.
        return iAnalyzerTableInvoker.getCellAt(this, index);
    }

    /**
     * Returns the total number of cells in this table.
     * 
     * @return A positive integer.
     * @throws NullPointerException
     *             If this is <code>null</code>.
     */
    public final int getCellCount()
    {
        return iAnalyzerTableInvoker.getCellCount(this);
    }

    /**
     * Returns the table data.
     * 
     * @return The table data.
     * @throws NullPointerException
     *             If this is <code>null</code>.
     */
    public final AnalyzerTableData getData()
    {
        voAnalyzerTableData data = iAnalyzerTableInvoker.getData(this);
        // The native counts are narrowed to int by the cast; values above Integer.MAX_VALUE would
        // wrap.
        final int rowCount = (int)data.rowCount.get();
        final int columnCount = (int)data.columnCount.get();

        return new AnalyzerTableData(rowCount, columnCount);
    }

    /**
     * Returns the table ink range at the specified position.
     * 
     * @param index
     *            The index of an ink range.
     * @return A non <code>null</code> object.
     * @throws NullPointerException
     *             If this is <code>null</code>.
     * @throws ArrayIndexOutOfBoundsException
     *             If index is out of bounds.
     */
    public final AnalyzerInkRange getInkRangeAt(final int index)
    {
        // Each call builds a new AnalyzerInkRange; compare the results with equals, not ==.
        voAnalyzerInkRange inkRangeAt = iAnalyzerTableInvoker.getInkRangeAt(this, index);
        final int stroke = inkRangeAt.stroke.get();
        final float firstPoint = inkRangeAt.firstPoint.get();
        final float lastPoint = inkRangeAt.lastPoint.get();

        return new AnalyzerInkRange(stroke, firstPoint, lastPoint);
    }

    /**
     * Returns the total number of strokes in this table (the strokes can be not connected).
     * 
     * @return A positive integer.
     * @throws NullPointerException
     *             If this is <code>null</code>.
     */
    public final int getInkRangeCount()
    {
        // Bounds the indices accepted by getInkRangeAt.
        return iAnalyzerTableInvoker.getInkRangeCount(this);
    }

    /**
     * Returns the table line at the specified position.
     * 
     * @param index
     *            The index of a line.
     * @return A non <code>null</code> object.
     * @throws NullPointerException
     *             If this is <code>null</code>.
     * @throws ArrayIndexOutOfBoundsException
     *             If index is out of bounds.
     */
    public final AnalyzerLine getLineAt(final int index)
    {
        // Valid indices run from 0 to getLineCount() - 1.
        return iAnalyzerTableInvoker.getLineAt(this, index);
    }

    /**
     * Returns the total number of lines in this table.
     * 
     * @return A positive integer.
     * @throws NullPointerException
     *             If this is <code>null</code>.
     */
    public final int getLineCount()
    {
        return iAnalyzerTableInvoker.getLineCount(this);
    }
}
