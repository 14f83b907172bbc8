package com.zensatro.myscript.analyzer;

import com.zensatro.myscript.internal.analyzer.VO_ANALYZER_GROUP_TYPE;
import com.zensatro.myscript.internal.engine.TypeSafeEnum;

/**
 * Strongly-typed enum class representing the type of an {@link AnalyzerGroup}.
 */
public final class AnalyzerGroupType extends TypeSafeEnum
{
    /* used to tell the serialization runtime the original SerialVersionUID */
    private static final long serialVersionUID = 1L;

    /**
     * Paragraphs
     */
    public static final AnalyzerGroupType PARAGRAPH = new AnalyzerGroupType(
        VO_ANALYZER_GROUP_TYPE.VO_ANALYZER_GROUP_TYPE_PARAGRAPH);

    /**
     * List
     */
    public static final AnalyzerGroupType LIST = new AnalyzerGroupType(
        VO_ANALYZER_GROUP_TYPE.VO_ANALYZER_GROUP_TYPE_LIST);

    /**
     * Text in graphics
     */
    public static final AnalyzerGroupType TEXT_INSIDE_GRAPHICS = new AnalyzerGroupType(
        VO_ANALYZER_GROUP_TYPE.VO_ANALYZER_GROUP_TYPE_TEXT_INSIDE_GRAPHICS);

    /**
     * Constructor.
     * 
     * @param value
     *            The native value. Cannot be <code>null</code>.
     * @throws NullPointerException
     *             If the value is <code>null</code>.
     */
    private AnalyzerGroupType(final TypeSafeEnum value)
    {
        // Each constant wraps a native value; getType depends on these values to find the constant
        // again.
        super(value);
    }
}
