/*
 * Holds two ints, first and last, set once by the constructor and exposed only through getters;
 * nothing checks their sign or that first is not after last.
 */
package com.evtatec.symbol;

public class SymbolStrokeRange
{
    public SymbolStrokeRange(int first, int last)
    {
        this.first = first;
        this.last = last;
    }

    // ============================================

    public final int getFirst()
    {
        return first;
    }

    public final int getLast()
    {
        return last;
    }

    // ============================================

    private int first;
    private int last;
}
