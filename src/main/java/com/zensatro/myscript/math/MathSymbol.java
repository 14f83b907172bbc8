package com.zensatro.myscript.math;

/**
 * The Java counterpart of all the symbols that the use case of mathematical expressions is made of.
 * 
 * @see MathRecognizerEngineConfiguration
 */
public final class MathSymbol {

    /** The "no symbol" special symbol. */
    public static final MathSymbol NONE = new MathSymbol(-1);
    
    /**
     * Holds the raw native symbol code; -1 is reserved for NONE.
     */
    private int symbol;

    /**
     * Package-private: symbols are created only from native codes within this package.
     */
    MathSymbol(int s) {
        symbol = s;
    }

    /**
     * @param o
     *        another object
     * @return <code>true</code> if <code>o</code> is a {@link MathSymbol} value and if all members are equal, <code>false</code>
     *         otherwise.
     */
    @Override
    public final boolean equals(Object o) {
        if (o == this)
            return true;
        if ((o == null) || (o.getClass() != this.getClass()))
            return false;
        MathSymbol s = (MathSymbol) o;
        return (symbol == s.symbol);
    }

    final int getValue() {
        return (symbol);
    }
    
    /**
     * @return a hash value that can be safely used as a hash key.
     */
    @Override
    public final int hashCode() {
        // The hash is the raw code, which is consistent with equals because equality compares only
        // that code.
        return (symbol);
    }

    /**
     * @return a {@link String} containing a human-readable representation of the current {@link MathSymbol} object.
     */
    @Override
    public final String toString() {
        // Renders as the code in parentheses; NONE prints as (-1).
        return (new StringBuffer().append('(').append(symbol).append(')').toString());
    }

}
