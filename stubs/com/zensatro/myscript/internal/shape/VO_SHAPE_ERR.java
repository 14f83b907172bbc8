/*
 * Stand-in for the recognition engine SDK's VO_SHAPE_ERR constants, which the shipped binding lacks;
 * the values only need to be distinct here, since no native engine reads them.
 */
package com.zensatro.myscript.internal.shape;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

public final class VO_SHAPE_ERR extends TypeSafeEnum {

    private static final long serialVersionUID = 1L;

    private VO_SHAPE_ERR() {
    }

    private VO_SHAPE_ERR(int value) {
        super(value);
    }

    public static final VO_SHAPE_ERR VO_MISSING_SHAPE_KNOWLEDGE = new VO_SHAPE_ERR(83886080);
    public static final VO_SHAPE_ERR VO_UNMATCHED_SHAPE_SEGMENT = new VO_SHAPE_ERR();
}
