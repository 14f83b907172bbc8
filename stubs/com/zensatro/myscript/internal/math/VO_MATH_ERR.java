/*
 * Stand-in for the recognition engine SDK's VO_MATH_ERR constants, which the shipped binding lacks;
 * the values only need to be distinct here, since no native engine reads them.
 */
package com.zensatro.myscript.internal.math;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

public final class VO_MATH_ERR extends TypeSafeEnum {

    private static final long serialVersionUID = 1L;

    private VO_MATH_ERR() {
    }

    private VO_MATH_ERR(int value) {
        super(value);
    }

    public static final VO_MATH_ERR VO_MISSING_MATH_ALPHABET_KNOWLEDGE = new VO_MATH_ERR(100663296);
    public static final VO_MATH_ERR VO_MISSING_MATH_GRAMMAR = new VO_MATH_ERR();
}
