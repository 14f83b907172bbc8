/*
 * Bit-flag constants for decimal separators. NONE comes from the no-argument constructor, DOT
 * takes value 1 and COMMA value 2, so they occupy separate bits. The private constructors stop
 * code outside this class from adding values.
 */
package com.zensatro.myscript.math;

import com.zensatro.myscript.internal.engine.TypeSafeBitFlags;

public class MathDecimalSeparatorFlag extends TypeSafeBitFlags {

    private static final long serialVersionUID = 1L;
    
    //
    // constants
    //
    public static final MathDecimalSeparatorFlag NONE  = new MathDecimalSeparatorFlag();
    public static final MathDecimalSeparatorFlag DOT   = new MathDecimalSeparatorFlag(1);
    public static final MathDecimalSeparatorFlag COMMA = new MathDecimalSeparatorFlag(2);

    //
    // private constructors
    //
    private MathDecimalSeparatorFlag() {
        super();
    }

    private MathDecimalSeparatorFlag(int value) {
        super(value);
    }
}
