package com.zensatro.myscript.analyzer;

/**
 * The base class for all elements that may appear in a retained document.
 * 
 * @see AnalyzerDocument
 */
public abstract class AnalyzerElement
	extends com.zensatro.myscript.engine.EngineObject {

	/**
	 * Default limit of elements.
	 */
	public static final int DEFAULT_USER_LIMIT = 1024;

	static {
		// Static initialization makes sure native services are ready for every subclass.
		com.zensatro.myscript.internal.analyzer.ServiceInitializer.initialize();
	}

	/*package*/ AnalyzerElement(final com.zensatro.myscript.engine.Engine parent, final long reference) {
		super(parent, reference);
	}

	/**
	 * Get the number of {@code AnalyzerElement}s.
	 *
	 * @param engine The parent engine (shall not be {@code null}).
	 * @return The number.
	 * @throws NullPointerException if {@code engine == null}.
	 */
	public static final int getUserCount(final com.zensatro.myscript.engine.Engine engine) {
		if (engine == null)
			throw new NullPointerException("invalid engine: null is not allowed");
		final com.zensatro.myscript.internal.engine.UInt32 count = new com.zensatro.myscript.internal.engine.UInt32();
		com.zensatro.myscript.internal.engine.Library.getTypeProperty(engine.getNativeReference(), com.zensatro.myscript.internal.analyzer.VO_ANALYZER_T.VO_AnalyzerElement.getValue(),  com.zensatro.myscript.internal.analyzer.VO_ANALYZER_ELEMENT_TPROP.VO_USER_ANALYZER_ELEMENT_COUNT.getValue(), new com.zensatro.myscript.internal.engine.Pointer(count));
		// The native unsigned count is cast to int, so values above Integer.MAX_VALUE would come
		// out negative.
		return ((int) count.get());
	}

	/**
	 * Get the current limit of {@code AnalyzerElement}s.
	 *
	 * @param engine The parent engine (shall not be {@code null}).
	 * @return The limit.
	 * @throws NullPointerException if {@code engine == null}.
	 */
	public static final int getUserLimit(final com.zensatro.myscript.engine.Engine engine) {
		if (engine == null)
			throw new NullPointerException("invalid engine: null is not allowed");
		final com.zensatro.myscript.internal.engine.UInt32 limit = new com.zensatro.myscript.internal.engine.UInt32();
		com.zensatro.myscript.internal.engine.Library.getTypeProperty(engine.getNativeReference(), com.zensatro.myscript.internal.analyzer.VO_ANALYZER_T.VO_AnalyzerElement.getValue(),  com.zensatro.myscript.internal.analyzer.VO_ANALYZER_ELEMENT_TPROP.VO_USER_ANALYZER_ELEMENT_LIMIT.getValue(), new com.zensatro.myscript.internal.engine.Pointer(limit));
		return ((int) limit.get());
	}

	/**
	 * Reset the limit of {@code AnalyzerElement} to its default state.
	 *
	 * @param engine The parent engine (shall not be {@code null}).
	 * @throws NullPointerException if {@code engine == null}.
	 */
	public static final void resetUserLimit(final com.zensatro.myscript.engine.Engine engine) {
		if (engine == null)
			throw new NullPointerException("invalid engine: null is not allowed");
		// A NULL pointer restores the native default limit.
		com.zensatro.myscript.internal.engine.Library.setTypeProperty(engine.getNativeReference(), com.zensatro.myscript.internal.analyzer.VO_ANALYZER_T.VO_AnalyzerElement.getValue(), com.zensatro.myscript.internal.analyzer.VO_ANALYZER_ELEMENT_TPROP.VO_USER_ANALYZER_ELEMENT_LIMIT.getValue(), com.zensatro.myscript.internal.engine.Pointer.NULL);
	}

	/**
	 * Set the limit of {@code AnalyzerElement}s.
	 *
	 * @param engine The parent engine (shall not be {@code null}).
	 * @param limit  The user limit.
	 * @throws NullPointerException     if {@code engine == null}.
	 * @throws IllegalArgumentException if {@code limit < 0}.
	 */
	public static final void setUserLimit(
			final com.zensatro.myscript.engine.Engine engine,
			final int limit)
		{
		if (engine == null)
			throw new NullPointerException("invalid engine: null is not allowed");
		// Negative limits are rejected because the value goes into an unsigned 32-bit holder,
		// where a negative int would become a very large limit.
		if (limit < 0)
			throw new IllegalArgumentException("invalid limit: must be >= 0");
		final com.zensatro.myscript.internal.engine.UInt32 _limit = new com.zensatro.myscript.internal.engine.UInt32();
		_limit.set(limit);
		com.zensatro.myscript.internal.engine.Library.setTypeProperty(engine.getNativeReference(), com.zensatro.myscript.internal.analyzer.VO_ANALYZER_T.VO_AnalyzerElement.getValue(), com.zensatro.myscript.internal.analyzer.VO_ANALYZER_ELEMENT_TPROP.VO_USER_ANALYZER_ELEMENT_LIMIT.getValue(), new com.zensatro.myscript.internal.engine.Pointer(_limit));
	}

}
