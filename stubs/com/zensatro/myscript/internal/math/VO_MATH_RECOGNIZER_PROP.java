/*
 * Stand-in for the recognition engine SDK's VO_MATH_RECOGNIZER_PROP constants, which the shipped binding lacks;
 * the values only need to be distinct here, since no native engine reads them.
 */
package com.zensatro.myscript.internal.math;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

public final class VO_MATH_RECOGNIZER_PROP extends TypeSafeEnum {

    private static final long serialVersionUID = 1L;

    private VO_MATH_RECOGNIZER_PROP() {
    }

    private VO_MATH_RECOGNIZER_PROP(int value) {
        super(value);
    }

    public static final VO_MATH_RECOGNIZER_PROP VO_MATH_RECOGNIZER_SCRATCH_OUT_DETECTION_SENSITIVITY = new VO_MATH_RECOGNIZER_PROP(0);
}
