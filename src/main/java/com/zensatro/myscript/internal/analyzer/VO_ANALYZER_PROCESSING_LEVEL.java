package com.zensatro.myscript.internal.analyzer;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

/**
 * The analyzer processing levels, in increasing order:
 * <ul>
 * <li><code>VO_ANALYZER_PROCESSING_LEVEL_STROKE_TYPE</code></li>
 * <li><code>VO_ANALYZER_PROCESSING_LEVEL_TEXTLINE</code></li>
 * <li><code>VO_ANALYZER_PROCESSING_LEVEL_RECOGNITION</code></li>
 * <li><code>VO_ANALYZER_PROCESSING_LEVEL_BEAUTIFICATION</code></li>
 * </ul>
 *
 *
 */
public final class VO_ANALYZER_PROCESSING_LEVEL extends TypeSafeEnum {
	/**
	 * The levels are explicit numbers from 1 to 4, so a higher value means more processing.
	 */
	private static final long serialVersionUID = 1L;

	private VO_ANALYZER_PROCESSING_LEVEL(int value) {
		super(value);
	}
	/** Stroke type classification. */
	public static final VO_ANALYZER_PROCESSING_LEVEL VO_ANALYZER_PROCESSING_LEVEL_STROKE_TYPE = new VO_ANALYZER_PROCESSING_LEVEL(1);
	/** Text line extraction. */
	public static final VO_ANALYZER_PROCESSING_LEVEL VO_ANALYZER_PROCESSING_LEVEL_TEXTLINE = new VO_ANALYZER_PROCESSING_LEVEL(2);
	/** Perform character recognition. */
	public static final VO_ANALYZER_PROCESSING_LEVEL VO_ANALYZER_PROCESSING_LEVEL_RECOGNITION = new VO_ANALYZER_PROCESSING_LEVEL(3);
	/** Perform beautification. */
	public static final VO_ANALYZER_PROCESSING_LEVEL VO_ANALYZER_PROCESSING_LEVEL_BEAUTIFICATION = new VO_ANALYZER_PROCESSING_LEVEL(4);
	/** All processing levels; same value as the beautification level. */
	public static final VO_ANALYZER_PROCESSING_LEVEL VO_ANALYZER_PROCESSING_LEVEL_ALL = new VO_ANALYZER_PROCESSING_LEVEL(VO_ANALYZER_PROCESSING_LEVEL_BEAUTIFICATION.getValue());
}
