/*
 * Stand-in for the recognition engine SDK's VO_SHAPE_T constants, which the shipped binding lacks;
 * the values only need to be distinct here, since no native engine reads them.
 */
package com.zensatro.myscript.internal.shape;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

public final class VO_SHAPE_T extends TypeSafeEnum {

    private static final long serialVersionUID = 1L;

    private VO_SHAPE_T() {
    }

    private VO_SHAPE_T(int value) {
        super(value);
    }

    public static final VO_SHAPE_T VO_ShapeEllipticArc = new VO_SHAPE_T(1000);
    public static final VO_SHAPE_T VO_ShapeLine = new VO_SHAPE_T();
    public static final VO_SHAPE_T VO_ShapeBeautifier = new VO_SHAPE_T();
    public static final VO_SHAPE_T VO_ShapeRecognizer = new VO_SHAPE_T();
    public static final VO_SHAPE_T VO_ShapeDecoratedLine = new VO_SHAPE_T();
    public static final VO_SHAPE_T VO_ShapeDecoratedEllipticArc = new VO_SHAPE_T();
    public static final VO_SHAPE_T VO_ShapeHistoryManager = new VO_SHAPE_T();
    public static final VO_SHAPE_T VO_ShapeDocument = new VO_SHAPE_T();
    public static final VO_SHAPE_T VO_ShapeModel = new VO_SHAPE_T();
    public static final VO_SHAPE_T VO_ShapeKnowledge = new VO_SHAPE_T();
    public static final VO_SHAPE_T VO_ShapePrimitive = new VO_SHAPE_T();
    public static final VO_SHAPE_T VO_ShapeSegment = new VO_SHAPE_T();
    public static final VO_SHAPE_T VO_ShapeCandidate = new VO_SHAPE_T();
    public static final VO_SHAPE_T VO_ShapeRecognized = new VO_SHAPE_T();
    public static final VO_SHAPE_T VO_ShapeScratchOut = new VO_SHAPE_T();
    public static final VO_SHAPE_T VO_ShapeErased = new VO_SHAPE_T();
    public static final VO_SHAPE_T VO_ShapeRejected = new VO_SHAPE_T();
}
