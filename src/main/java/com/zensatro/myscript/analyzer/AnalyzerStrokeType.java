/*
 * Defines a closed set of stroke type values, each wrapping one native VO_ANALYZER_STROKE_TYPE
 * value through the TypeSafeEnum base. The private constructor means these static constants are
 * the only instances that can exist, so code can compare them by identity.
 */
package com.zensatro.myscript.analyzer;

import com.zensatro.myscript.internal.analyzer.VO_ANALYZER_STROKE_TYPE;
import com.zensatro.myscript.internal.engine.TypeSafeEnum;

/**
 * The type of an input stroke.
 */
public final class AnalyzerStrokeType extends TypeSafeEnum
{
    /**
     * Pins the serialization version instead of letting the runtime compute one from the class
     * layout.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Each constant is created exactly once, in declaration order, when the class is initialized.
     */
    public static final AnalyzerStrokeType UNKNOWN = new AnalyzerStrokeType(
        VO_ANALYZER_STROKE_TYPE.VO_ANALYZER_STROKE_TYPE_UNKNOWN);

    public static final AnalyzerStrokeType TEXT = new AnalyzerStrokeType(
        VO_ANALYZER_STROKE_TYPE.VO_ANALYZER_STROKE_TYPE_TEXT);
    
    public static final AnalyzerStrokeType NON_TEXT = new AnalyzerStrokeType(
        VO_ANALYZER_STROKE_TYPE.VO_ANALYZER_STROKE_TYPE_NON_TEXT);
    
    public static final AnalyzerStrokeType UNDERLINE = new AnalyzerStrokeType(
        VO_ANALYZER_STROKE_TYPE.VO_ANALYZER_STROKE_TYPE_UNDERLINE);
    
    public static final AnalyzerStrokeType TABLE = new AnalyzerStrokeType(
        VO_ANALYZER_STROKE_TYPE.VO_ANALYZER_STROKE_TYPE_TABLE);

    public static final AnalyzerStrokeType SHAPE = new AnalyzerStrokeType(
        VO_ANALYZER_STROKE_TYPE.VO_ANALYZER_STROKE_TYPE_SHAPE);
    
    public static final AnalyzerStrokeType CORRECTION = new AnalyzerStrokeType(
        VO_ANALYZER_STROKE_TYPE.VO_ANALYZER_STROKE_TYPE_CORRECTION);
    
    public static final AnalyzerStrokeType ERASED_TEXT = new AnalyzerStrokeType(
        VO_ANALYZER_STROKE_TYPE.VO_ANALYZER_STROKE_TYPE_ERASED_TEXT);

    /**
     * COUNT is declared like the other constants, so it is a full instance of this type rather
     * than a plain integer field.
     */
    public static final AnalyzerStrokeType COUNT = new AnalyzerStrokeType(
        VO_ANALYZER_STROKE_TYPE.VO_ANALYZER_STROKE_TYPE_COUNT);

    /**
     * Constructor.
     * 
     * @param value
     *            The native value. Cannot be <code>null</code>.
     * @throws NullPointerException
     *             If the value is <code>null</code>.
     */
    private AnalyzerStrokeType(final TypeSafeEnum value)
    {
        super(value);
    }
}
