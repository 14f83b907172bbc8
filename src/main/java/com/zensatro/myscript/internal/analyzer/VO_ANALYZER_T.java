package com.zensatro.myscript.internal.analyzer;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

/**
 * The analyzer API types.
 *
 */
public final class VO_ANALYZER_T extends TypeSafeEnum {
	/**
	 * Type ids start at 2000 with VO_Analyzer, and the following constants use the no-argument
	 * constructor, so their order fixes the ids that ServiceInitializer registers.
	 */
	private static final long serialVersionUID = 1L;

	private VO_ANALYZER_T(int value) {
		super(value);
	}

	/**
	 * VO_ANALYZER_PROP derives its property id from VO_Analyzer, so changing that base value moves
	 * the property id as well.
	 */
	private VO_ANALYZER_T() {}

	/** The identifier of the Analyzer type. */
	public static final VO_ANALYZER_T VO_Analyzer = new VO_ANALYZER_T(2000);
	/** The identifier of the AnalyzerDocument type. */
	public static final VO_ANALYZER_T VO_AnalyzerDocument = new VO_ANALYZER_T();
	/** The identifier of the AnalyzerKnowledge type. */
	public static final VO_ANALYZER_T VO_AnalyzerKnowledge = new VO_ANALYZER_T();
	/** The identifier of the AnalyzerElement type. */
	public static final VO_ANALYZER_T VO_AnalyzerElement = new VO_ANALYZER_T();
	/** The identifier of the AnalyzerUnderline type. */
	public static final VO_ANALYZER_T VO_AnalyzerUnderline = new VO_ANALYZER_T();
	/** The identifier of the AnalyzerTextLine type. */
	public static final VO_ANALYZER_T VO_AnalyzerTextLine = new VO_ANALYZER_T();
	/** The identifier of the AnalyzerLine type. */
	public static final VO_ANALYZER_T VO_AnalyzerLine = new VO_ANALYZER_T();
	/** The identifier of the AnalyzerCell type. */
	public static final VO_ANALYZER_T VO_AnalyzerCell = new VO_ANALYZER_T();
	/** The identifier of the AnalyzerTable type. */
	public static final VO_ANALYZER_T VO_AnalyzerTable = new VO_ANALYZER_T();
	/** The identifier of the AnalyzerShape type. */
	public static final VO_ANALYZER_T VO_AnalyzerShape = new VO_ANALYZER_T();
	/** The identifier of the AnalyzerGroup type. */
	public static final VO_ANALYZER_T VO_AnalyzerGroup = new VO_ANALYZER_T();
}
