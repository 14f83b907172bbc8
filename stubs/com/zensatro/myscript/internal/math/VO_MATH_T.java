/*
 * Stand-in for the recognition engine SDK's VO_MATH_T constants, which the shipped binding lacks;
 * the values only need to be distinct here, since no native engine reads them.
 */
package com.zensatro.myscript.internal.math;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

public final class VO_MATH_T extends TypeSafeEnum {

    private static final long serialVersionUID = 1L;

    private VO_MATH_T() {
    }

    private VO_MATH_T(int value) {
        super(value);
    }

    public static final VO_MATH_T VO_MathDocument = new VO_MATH_T(6000);
    public static final VO_MATH_T VO_MathNode = new VO_MATH_T();
    public static final VO_MATH_T VO_MathGrammar = new VO_MATH_T();
    public static final VO_MATH_T VO_MathRecognizer = new VO_MATH_T();
    public static final VO_MATH_T VO_MathAlphabetKnowledge = new VO_MATH_T();
    public static final VO_MATH_T VO_MathTerminalNode = new VO_MATH_T();
    public static final VO_MATH_T VO_MathNonTerminalNode = new VO_MATH_T();
    public static final VO_MATH_T VO_MathRuleNode = new VO_MATH_T();
    public static final VO_MATH_T VO_MathScratchOut = new VO_MATH_T();
    public static final VO_MATH_T VO_MathCellNode = new VO_MATH_T();
    public static final VO_MATH_T VO_MathBorderNode = new VO_MATH_T();
    public static final VO_MATH_T VO_MathTableNode = new VO_MATH_T();
}
