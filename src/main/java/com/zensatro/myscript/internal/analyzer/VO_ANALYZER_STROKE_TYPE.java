package com.zensatro.myscript.internal.analyzer;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

/**
 * The type of elements that can be associated to a stroke.
 * <ul>
 * <li>{@link #VO_ANALYZER_STROKE_TYPE_UNKNOWN}</li>
 * <li>{@link #VO_ANALYZER_STROKE_TYPE_TEXT}</li>
 * <li>{@link #VO_ANALYZER_STROKE_TYPE_NON_TEXT}</li>
 * <li>{@link #VO_ANALYZER_STROKE_TYPE_UNDERLINE}</li>
 * <li>{@link #VO_ANALYZER_STROKE_TYPE_TABLE}</li>
 * <li>{@link #VO_ANALYZER_STROKE_TYPE_SHAPE}</li>
 * <li>{@link #VO_ANALYZER_STROKE_TYPE_CORRECTION}</li>
 * <li>{@link #VO_ANALYZER_STROKE_TYPE_ERASED_TEXT}</li>
 * </ul>
 *
 */
public final class VO_ANALYZER_STROKE_TYPE extends TypeSafeEnum {
	/**
	 * Values come from declaration order through the no-argument constructor, so new types must go
	 * just before COUNT.
	 */
	private static final long serialVersionUID = 1L;

	private VO_ANALYZER_STROKE_TYPE() { // forbidden
	}

	/** The type of element is unknown. */
	public static final VO_ANALYZER_STROKE_TYPE VO_ANALYZER_STROKE_TYPE_UNKNOWN = new VO_ANALYZER_STROKE_TYPE();
	/** The stroke is a text stroke. */
	public static final VO_ANALYZER_STROKE_TYPE VO_ANALYZER_STROKE_TYPE_TEXT = new VO_ANALYZER_STROKE_TYPE();
	/** The stroke is a non-text stroke. */
	public static final VO_ANALYZER_STROKE_TYPE VO_ANALYZER_STROKE_TYPE_NON_TEXT = new VO_ANALYZER_STROKE_TYPE();
	/** The stroke is an underline stroke. */
	public static final VO_ANALYZER_STROKE_TYPE VO_ANALYZER_STROKE_TYPE_UNDERLINE = new VO_ANALYZER_STROKE_TYPE();
	/** The stroke is a table stroke. */
	public static final VO_ANALYZER_STROKE_TYPE VO_ANALYZER_STROKE_TYPE_TABLE = new VO_ANALYZER_STROKE_TYPE();
	/** The stroke is a shape stroke */
	public static final VO_ANALYZER_STROKE_TYPE VO_ANALYZER_STROKE_TYPE_SHAPE = new VO_ANALYZER_STROKE_TYPE();
	/** The stroke is a correction stroke. */
	public static final VO_ANALYZER_STROKE_TYPE VO_ANALYZER_STROKE_TYPE_CORRECTION = new VO_ANALYZER_STROKE_TYPE();
	/** The stroke is a text line erased stroke. */
	public static final VO_ANALYZER_STROKE_TYPE VO_ANALYZER_STROKE_TYPE_ERASED_TEXT = new VO_ANALYZER_STROKE_TYPE();
	/** The number of stroke types. */
	public static final VO_ANALYZER_STROKE_TYPE VO_ANALYZER_STROKE_TYPE_COUNT = new VO_ANALYZER_STROKE_TYPE();
}
