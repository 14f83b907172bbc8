package com.zensatro.myscript.internal.analyzer;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

/**
 * The different types of text line justification of a {@link AnalyzerTextLine}.
 *
 */
public final class VO_ANALYZER_JUSTIFICATION_TYPE extends TypeSafeEnum {
	/**
	 * Values come from declaration order through the no-argument constructor, so the left align
	 * and center constants must keep their order to match the justificationType field of
	 * voAnalyzerTextLineData.
	 */
	private static final long serialVersionUID = 1L;

	private VO_ANALYZER_JUSTIFICATION_TYPE() { // forbidden
	}
	/** The text line is left aligned. */
	public static final VO_ANALYZER_JUSTIFICATION_TYPE VO_ANALYZER_JUSTIFICATION_TYPE_LEFT_ALIGN = new VO_ANALYZER_JUSTIFICATION_TYPE();
	/** The text line is centered. */
	public static final VO_ANALYZER_JUSTIFICATION_TYPE VO_ANALYZER_JUSTIFICATION_TYPE_CENTER = new VO_ANALYZER_JUSTIFICATION_TYPE();
}
