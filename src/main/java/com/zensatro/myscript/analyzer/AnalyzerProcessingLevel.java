package com.zensatro.myscript.analyzer;

import com.zensatro.myscript.internal.analyzer.VO_ANALYZER_PROCESSING_LEVEL;
import com.zensatro.myscript.internal.engine.TypeSafeEnum;

/**
 * The processing level (i.e. the analysis depth). It is highly recommended to apply the analysis steps in the given
 * order.
 * 
 * <p>
 * <p/>
 * Note: the {@code #STROKE_TYPE} processing level completes the whole previous processing levels and add the
 * {@link AnalyzerStrokeType text, table, shape, line, ...} type recognition.
 * <p/>
 * Note: the {@code #TEXTLINE} processing level completes the whole previous processing levels and add the splitting
 * into {@link AnalyzerTextLine textlines} or remove the curved textlines.
 * <p/>
 * Note: the {@code #RECOGNITION} processing level completes the whole previous processing levels and add the word
 * recognition analysis and result.
 * <p/>
 * Note: the {@code #BEAUTIFICATION} processing level completes the whole previous processing levels and add the beautify
 * step.
 * <p/>
 * Note: the {@code #ALL} processing level completes the whole previous processing levels and add the
 * {@link AnalyzerGroup grouping} step.
 */
public final class AnalyzerProcessingLevel
    extends TypeSafeEnum
{
    /* used to tell the serialization runtime the original SerialVersionUID */
    private static final long serialVersionUID = 1L;

    /**
     * Stroke type analysis: remove non text strokes like corrections and underlines (on the contrary of textlines),
     * recognize tables and shapes.
     */
    public static final AnalyzerProcessingLevel STROKE_TYPE = new AnalyzerProcessingLevel(
        VO_ANALYZER_PROCESSING_LEVEL.VO_ANALYZER_PROCESSING_LEVEL_STROKE_TYPE);

    /**
     * Splitting analysis
     */
    public static final AnalyzerProcessingLevel TEXTLINE = new AnalyzerProcessingLevel(
        VO_ANALYZER_PROCESSING_LEVEL.VO_ANALYZER_PROCESSING_LEVEL_TEXTLINE);

    /**
     * Word recognition.
     */
    public static final AnalyzerProcessingLevel RECOGNITION = new AnalyzerProcessingLevel(
        VO_ANALYZER_PROCESSING_LEVEL.VO_ANALYZER_PROCESSING_LEVEL_RECOGNITION);

    /**
     * Beautify analysis.
     */
    public static final AnalyzerProcessingLevel BEAUTIFICATION = new AnalyzerProcessingLevel(
        VO_ANALYZER_PROCESSING_LEVEL.VO_ANALYZER_PROCESSING_LEVEL_BEAUTIFICATION);

    /**
     * Group analysis.
     */
    public static final AnalyzerProcessingLevel ALL = new AnalyzerProcessingLevel(
        VO_ANALYZER_PROCESSING_LEVEL.VO_ANALYZER_PROCESSING_LEVEL_ALL);

    /**
     * Constructor.
     * 
     * @param value
     *            The native value. Cannot be <code>null</code>.
     * @throws NullPointerException
     *             If the value is <code>null</code>.
     */
    private AnalyzerProcessingLevel(final TypeSafeEnum value)
    {
        // Each level wraps a native value; the levels are cumulative, each including all earlier
        // ones.
        super(value);
    }
}
