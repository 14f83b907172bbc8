package com.zensatro.myscript.internal.analyzer;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

/**
 * The identifiers of the analyzer interfaces.
 *
 */
public final class VO_ANALYZER_I extends TypeSafeEnum {
	/**
	 * Interface identifiers start at 2100; each following constant uses the no-argument
	 * constructor, so reordering or inserting a constant shifts the identifiers that follow it.
	 */
	private static final long serialVersionUID = 1L;

	private VO_ANALYZER_I(int value) {
		super(value);
	}

	private VO_ANALYZER_I() {}

	/** The identifier of the IAnalyzerDocument interface. */
	public static final VO_ANALYZER_I VO_IAnalyzerDocument = new VO_ANALYZER_I(2100);
	/** The identifier of the IAnalyzerDocumentProcessor interface. */
	public static final VO_ANALYZER_I VO_IAnalyzerDocumentProcessor = new VO_ANALYZER_I();
	/** The identifier of the IAnalyzerUnderline interface. */
	public static final VO_ANALYZER_I VO_IAnalyzerUnderline = new VO_ANALYZER_I();
	/** The identifier of the IAnalyzerTextLine interface. */
	public static final VO_ANALYZER_I VO_IAnalyzerTextLine = new VO_ANALYZER_I();
	/** The identifier of the IAnalyzerLine interface. */
	public static final VO_ANALYZER_I VO_IAnalyzerLine = new VO_ANALYZER_I();
	/** The identifier of the IAnalyzerCell interface. */
	public static final VO_ANALYZER_I VO_IAnalyzerCell = new VO_ANALYZER_I();
	/** The identifier of the IAnalyzerTable interface. */
	public static final VO_ANALYZER_I VO_IAnalyzerTable = new VO_ANALYZER_I();
	/** The identifier of the IAnalyzerShape interface. */
	public static final VO_ANALYZER_I VO_IAnalyzerShape = new VO_ANALYZER_I();
	/** The identifier of the IAnalyzerGroup interface. */
	public static final VO_ANALYZER_I VO_IAnalyzerGroup = new VO_ANALYZER_I();
}
