/*
 * Stand-in for the recognition engine SDK's VO_MATH_NODE_TPROP constants, which the shipped binding lacks;
 * the values only need to be distinct here, since no native engine reads them.
 */
package com.zensatro.myscript.internal.math;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

public final class VO_MATH_NODE_TPROP extends TypeSafeEnum {

    private static final long serialVersionUID = 1L;

    private VO_MATH_NODE_TPROP() {
    }

    private VO_MATH_NODE_TPROP(int value) {
        super(value);
    }

    public static final VO_MATH_NODE_TPROP VO_USER_MATH_NODE_COUNT = new VO_MATH_NODE_TPROP(0);
    public static final VO_MATH_NODE_TPROP VO_USER_MATH_NODE_LIMIT = new VO_MATH_NODE_TPROP();
}
