/*
 * Stand-in for the recognition engine SDK's VO_MATH_I constants, which the shipped binding lacks;
 * the values only need to be distinct here, since no native engine reads them.
 */
package com.zensatro.myscript.internal.math;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

public final class VO_MATH_I extends TypeSafeEnum {

    private static final long serialVersionUID = 1L;

    private VO_MATH_I() {
    }

    private VO_MATH_I(int value) {
        super(value);
    }

    public static final VO_MATH_I VO_IMathBorderNode = new VO_MATH_I(6100);
    public static final VO_MATH_I VO_IMathScratchOut = new VO_MATH_I();
    public static final VO_MATH_I VO_IMathGrammar = new VO_MATH_I();
    public static final VO_MATH_I VO_IMathAlphabet = new VO_MATH_I();
    public static final VO_MATH_I VO_IMathDocument = new VO_MATH_I();
    public static final VO_MATH_I VO_IMathTableNode = new VO_MATH_I();
    public static final VO_MATH_I VO_IMathCellNode = new VO_MATH_I();
    public static final VO_MATH_I VO_IMathTerminalNode = new VO_MATH_I();
    public static final VO_MATH_I VO_IMathNonTerminalNode = new VO_MATH_I();
    public static final VO_MATH_I VO_IMathRuleNode = new VO_MATH_I();
    public static final VO_MATH_I VO_IMathDocumentProcessor = new VO_MATH_I();
}
