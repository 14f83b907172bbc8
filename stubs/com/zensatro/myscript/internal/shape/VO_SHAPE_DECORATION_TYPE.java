/*
 * Stand-in for the recognition engine SDK's VO_SHAPE_DECORATION_TYPE constants, which the shipped binding lacks;
 * the values only need to be distinct here, since no native engine reads them.
 */
package com.zensatro.myscript.internal.shape;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

public final class VO_SHAPE_DECORATION_TYPE extends TypeSafeEnum {

    private static final long serialVersionUID = 1L;

    private VO_SHAPE_DECORATION_TYPE() {
    }

    private VO_SHAPE_DECORATION_TYPE(int value) {
        super(value);
    }

    public static final VO_SHAPE_DECORATION_TYPE VO_SHAPE_DECORATION_NONE = new VO_SHAPE_DECORATION_TYPE(0);
    public static final VO_SHAPE_DECORATION_TYPE VO_SHAPE_DECORATION_ARROW_HEAD = new VO_SHAPE_DECORATION_TYPE();
}
