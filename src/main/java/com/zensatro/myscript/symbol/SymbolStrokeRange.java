package com.zensatro.myscript.symbol;

/**
 * This class is used to output stroke ranges that form an occurrence found in a symbol finder.
 *
 * @see SymbolFinder#getOccurrenceStrokeRangeAt
 */
public class SymbolStrokeRange
{
    /**
     * Fields are set only in the constructor and have no setters, so a range never changes after
     * construction.
     */
    private int first;
    private int last;

    public SymbolStrokeRange(final int firstStroke, final int lastStroke)
    {
         // Values are stored as given, with no check that first is at most last.
         this.first = firstStroke;
         this.last = lastStroke;
    }

    /**
     * Gets the first stroke in this range.
     *
     * @return the first stroke in this range
     */
    public final int getFirst()
    {
        return first;
    }

    /**
     * Gets the last stroke in this range.
     *
     * @return the last stroke in this range
     */
    public final int getLast()
    {
        return last;
    }
}
