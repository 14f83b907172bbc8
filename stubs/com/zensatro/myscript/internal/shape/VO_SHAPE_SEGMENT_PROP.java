/*
 * Stand-in for the recognition engine SDK's VO_SHAPE_SEGMENT_PROP constants, which the shipped binding lacks;
 * the values only need to be distinct here, since no native engine reads them.
 */
package com.zensatro.myscript.internal.shape;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

public final class VO_SHAPE_SEGMENT_PROP extends TypeSafeEnum {

    private static final long serialVersionUID = 1L;

    private VO_SHAPE_SEGMENT_PROP() {
    }

    private VO_SHAPE_SEGMENT_PROP(int value) {
        super(value);
    }

    public static final VO_SHAPE_SEGMENT_PROP VO_SHAPE_SEGMENT_FREEZE_BEAUTIFICATION = new VO_SHAPE_SEGMENT_PROP(0);
    public static final VO_SHAPE_SEGMENT_PROP VO_SHAPE_SEGMENT_FREEZE_RECOGNITION = new VO_SHAPE_SEGMENT_PROP();
}
