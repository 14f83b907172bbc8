/*
 * Bit-flag constants for cancel marks. NONE comes from the no-argument constructor, while CANCEL,
 * BCANCEL and XCANCEL take the values 1, 2 and 4, so each sits on its own bit. The private
 * constructors stop code outside this class from creating other values.
 */
package com.zensatro.myscript.math;

import com.zensatro.myscript.internal.engine.TypeSafeBitFlags;

public class MathCancelFlag extends TypeSafeBitFlags {

    private static final long serialVersionUID = 1L;

    //
    // constants
    //
    public static final MathCancelFlag NONE    = new MathCancelFlag();
    public static final MathCancelFlag CANCEL  = new MathCancelFlag(1);
    public static final MathCancelFlag BCANCEL = new MathCancelFlag(2);
    public static final MathCancelFlag XCANCEL = new MathCancelFlag(4);

    //
    // private constructors
    //
    private MathCancelFlag() {
        super();
    }

    private MathCancelFlag(int value) {
        super(value);
    }
}
