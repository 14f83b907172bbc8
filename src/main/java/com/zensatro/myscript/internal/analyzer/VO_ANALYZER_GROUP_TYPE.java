package com.zensatro.myscript.internal.analyzer;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

/**
 * The publicly accessible type of an {@link AnalyzerGroup}.
 *
 */
public final class VO_ANALYZER_GROUP_TYPE extends TypeSafeEnum {
	/**
	 * The constants take their values from TypeSafeEnum's no-argument constructor, so their
	 * declaration order sets the paragraph, list and text inside graphics values.
	 */
	private static final long serialVersionUID = 1L;

	private VO_ANALYZER_GROUP_TYPE() { // forbidden
	}

	/** A paragraph group. */
	public static final VO_ANALYZER_GROUP_TYPE VO_ANALYZER_GROUP_TYPE_PARAGRAPH = new VO_ANALYZER_GROUP_TYPE();
	/** A list group. */
	public static final VO_ANALYZER_GROUP_TYPE VO_ANALYZER_GROUP_TYPE_LIST = new VO_ANALYZER_GROUP_TYPE();
	/** A text inside graphics group. */
	public static final VO_ANALYZER_GROUP_TYPE VO_ANALYZER_GROUP_TYPE_TEXT_INSIDE_GRAPHICS = new VO_ANALYZER_GROUP_TYPE();
}
