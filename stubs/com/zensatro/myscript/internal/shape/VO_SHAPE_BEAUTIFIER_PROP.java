/*
 * Stand-in for the recognition engine SDK's VO_SHAPE_BEAUTIFIER_PROP constants, which the shipped binding lacks;
 * the values only need to be distinct here, since no native engine reads them.
 */
package com.zensatro.myscript.internal.shape;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

public final class VO_SHAPE_BEAUTIFIER_PROP extends TypeSafeEnum {

    private static final long serialVersionUID = 1L;

    private VO_SHAPE_BEAUTIFIER_PROP() {
    }

    private VO_SHAPE_BEAUTIFIER_PROP(int value) {
        super(value);
    }

    public static final VO_SHAPE_BEAUTIFIER_PROP VO_SHAPE_BEAUTIFIER_ALIGNMENT_STRENGTH = new VO_SHAPE_BEAUTIFIER_PROP(0);
    public static final VO_SHAPE_BEAUTIFIER_PROP VO_SHAPE_BEAUTIFIER_CONGRUENCE_STRENGTH = new VO_SHAPE_BEAUTIFIER_PROP();
    public static final VO_SHAPE_BEAUTIFIER_PROP VO_SHAPE_BEAUTIFIER_CONNECTION_STRENGTH = new VO_SHAPE_BEAUTIFIER_PROP();
}
