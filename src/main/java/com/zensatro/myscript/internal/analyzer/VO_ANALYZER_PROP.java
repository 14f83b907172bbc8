package com.zensatro.myscript.internal.analyzer;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

/**
 * The {@link Analyzer} properties.
 *
 */
public final class VO_ANALYZER_PROP extends TypeSafeEnum {
	/**
	 * The property id is the Analyzer type id shifted left by 16 bits, so with VO_Analyzer at 2000
	 * the processing level property is 2000 << 16, which is 131072000.
	 */
	private static final long serialVersionUID = 1L;

	private VO_ANALYZER_PROP(int value) {
		super(value);
	}

	private VO_ANALYZER_PROP() {}

	/** Selects the level of processing (see {@link VO_ANALYZER_PROCESSING_LEVEL}). */
	public static final VO_ANALYZER_PROP VO_ANALYZER_PROCESSING_LEVEL = new VO_ANALYZER_PROP(VO_ANALYZER_T.VO_Analyzer.getValue() << 16);
}
