package com.zensatro.myscript.analyzer;

import com.zensatro.myscript.internal.analyzer.VO_ANALYZER_JUSTIFICATION_TYPE;
import com.zensatro.myscript.internal.engine.TypeSafeEnum;

/**
 * The justification type of an analyzed text line.
 * 
 * <p>
 * <p/>
 * Note: a text line is said justified "{@link #LEFT_ALIGN}" when the text lines are left-aligned but right-ragged.
 * <p/>
 * Note: a text line is said justified "{@link #CENTER}" when the text lines are centered.
 */
public final class AnalyzerJustificationType extends TypeSafeEnum
{
    /**
     * Kept fixed so that serialized instances stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Text lines that are left-aligned but ragged on the right.
     */
    public static final AnalyzerJustificationType LEFT_ALIGN = new AnalyzerJustificationType(
        VO_ANALYZER_JUSTIFICATION_TYPE.VO_ANALYZER_JUSTIFICATION_TYPE_LEFT_ALIGN);

    /**
     * Centered text lines.
     */
    public static final AnalyzerJustificationType CENTER = new AnalyzerJustificationType(
        VO_ANALYZER_JUSTIFICATION_TYPE.VO_ANALYZER_JUSTIFICATION_TYPE_CENTER);

    /**
     * Constructor.
     * 
     * @param value
     *            The native value. Cannot be <code>null</code>.
     * @throws NullPointerException
     *             If the value is <code>null</code>.
     */
    private AnalyzerJustificationType(final TypeSafeEnum value)
    {
        super(value);
    }
}
