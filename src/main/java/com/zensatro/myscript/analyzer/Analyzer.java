package com.zensatro.myscript.analyzer;

/**
 * The analyzer (root object).
 * <br>
 * An analyzer can process an analyzer document or a content field,
 * and engine objects can be attached to it.
 * <br>
 * Parent object: {@link com.zensatro.myscript.engine.Engine}.
 */
public final class Analyzer
	extends com.zensatro.myscript.engine.EngineObject
	implements com.zensatro.myscript.analyzer.IAnalyzerDocumentProcessor,
		com.zensatro.myscript.document.IContentFieldProcessor,
		com.zensatro.myscript.engine.IAttachTarget {

	/**
	 * The attach target invoker, to redirect attach target interface calls to specific
	 * reference native object methods.
	 */
	private static final com.zensatro.myscript.internal.engine.IAttachTargetInvoker iAttachTargetInvoker =
			new com.zensatro.myscript.internal.engine.IAttachTargetInvoker();

	/**
	 * The document processor invoker, to redirect document processor interface calls to specific
	 * reference native object methods.
	 */
	private static final com.zensatro.myscript.internal.analyzer.IAnalyzerDocumentProcessorInvoker iAnalyzerDocumentProcessorInvoker =
			new com.zensatro.myscript.internal.analyzer.IAnalyzerDocumentProcessorInvoker();
	
	/**
	 * The content field processor invoker, to redirect content field processor interface calls to specific
	 * reference native object methods.
	 */
	private static final com.zensatro.myscript.internal.document.IContentFieldProcessorInvoker iContentFieldProcessorInvoker =
			new com.zensatro.myscript.internal.document.IContentFieldProcessorInvoker();

	static {
		// Runs once when the class loads, so the native analyzer services are set up before any
		// instance is created.
		com.zensatro.myscript.internal.analyzer.ServiceInitializer.initialize();
	}

	/*package*/ Analyzer(final com.zensatro.myscript.engine.Engine parent, final long reference) {
		super(parent, reference);
	}

	/*package*/ static Class loadClass(final String className) {
		try {
			// Resolves a class by name when it is first needed.
			return Class.forName(className);
		}
		catch (final ClassNotFoundException e) {
			// A missing class is rethrown as an Error that keeps the original exception as its
			// cause. Callers cannot catch it as a checked exception.
			final NoClassDefFoundError error = new NoClassDefFoundError();
			error.initCause(e);
			throw error;
		}
	}

	/**
	 * Create an analyzer.
	 *
	 * @param engine The parent engine (shall not be {@code null}).
	 * @return The analyzer.
	 * @throws NullPointerException if {@code engine == null}.
	 */
	public static final Analyzer create(final com.zensatro.myscript.engine.Engine engine) {
		if (engine == null)
			throw new NullPointerException("invalid parent engine: null is not allowed");
		// The native object is created under the engine's reference; the Java wrapper holds only
		// the returned handle.
		return (new Analyzer(engine, com.zensatro.myscript.internal.engine.Library.createObject(engine.getNativeReference(), com.zensatro.myscript.internal.analyzer.VO_ANALYZER_T.VO_Analyzer.getValue())));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void attach(final com.zensatro.myscript.engine.EngineObject object) {
		iAttachTargetInvoker.attach(this, object);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void detach(final com.zensatro.myscript.engine.EngineObject object) {
		iAttachTargetInvoker.detach(this, object);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final com.zensatro.myscript.engine.EngineObject getAttachedAt(final int index) {
		return iAttachTargetInvoker.getAttachedAt(this, index);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final int getAttachedCount() {
		return iAttachTargetInvoker.getAttachedCount(this);
	}

	/**
	 * Get the level of processing.
	 *
	 * @return The level of processing.
	 */
	public final AnalyzerProcessingLevel getProcessingLevel() {
		final com.zensatro.myscript.internal.engine.UInt32 processingLevel = new com.zensatro.myscript.internal.engine.UInt32();
		com.zensatro.myscript.internal.engine.Library.getProperty(this.getEngine().getNativeReference(), this.getNativeReference(), com.zensatro.myscript.internal.analyzer.VO_ANALYZER_PROP.VO_ANALYZER_PROCESSING_LEVEL.getValue(), new com.zensatro.myscript.internal.engine.Pointer(processingLevel));
		// The enum class is loaded on first use and cached in a static field. The call has no
		// synchronization, so concurrent first calls may each load it, which gives the same
		// result. The element at index 0 of the matches is returned.
		return ((AnalyzerProcessingLevel) com.zensatro.myscript.internal.engine.TypeSafeEnum.valueOf(analyzerProcessingLevelClass == null ? (analyzerProcessingLevelClass = loadClass("com.zensatro.myscript.analyzer.AnalyzerProcessingLevel")) : analyzerProcessingLevelClass, (int) processingLevel.get())[0]);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void process(final AnalyzerDocument document) {
		// A null progress means no progress callbacks.
		iAnalyzerDocumentProcessorInvoker.process(this, document, null);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void process(
			final AnalyzerDocument document,
			final com.zensatro.myscript.engine.IProgress progress)
		{
		iAnalyzerDocumentProcessorInvoker.process(this, document, progress);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void process(final com.zensatro.myscript.engine.EngineObject field) {
		this.process(field, null);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void process(
			final com.zensatro.myscript.engine.EngineObject field,
			final com.zensatro.myscript.engine.IProgress progress)
		{
		// Checked before the native type lookup so a null field fails fast with a clear message.
		if (field == null)
			throw new NullPointerException("invalid field: null is not allowed");
		final long engine = this.getEngine().getNativeReference();
		// 3204 is the native interface id of ContentField
		if (!com.zensatro.myscript.internal.engine.Library.isCompatible(engine, com.zensatro.myscript.internal.engine.Library.getType(engine, field.getNativeReference()), 3204)) {
			// The field's native type must be compatible with ContentField. Any other engine
			// object is rejected before processing begins.
			throw new com.zensatro.myscript.engine.InvalidObjectException("invalid field: must have class com.zensatro.myscript.document.ContentField");
		}
		iContentFieldProcessorInvoker.process(this, field, progress);
	}

	/**
	 * Reset the level of processing to its default state.
	 */
	public final void resetProcessingLevel() {
		// Passing a NULL pointer tells the native property to go back to its default.
		com.zensatro.myscript.internal.engine.Library.setProperty(this.getEngine().getNativeReference(), this.getNativeReference(), com.zensatro.myscript.internal.analyzer.VO_ANALYZER_PROP.VO_ANALYZER_PROCESSING_LEVEL.getValue(), com.zensatro.myscript.internal.engine.Pointer.NULL);
	}

	/**
	 * Set the level of processing.
	 *
	 * @param processingLevel The level of processing (shall not be {@code null}).
	 * @throws NullPointerException if {@code processingLevel == null}.
	 */
	public final void setProcessingLevel(final AnalyzerProcessingLevel processingLevel) {
		if (processingLevel == null)
			throw new NullPointerException("invalid processing level: null is not allowed");
		final com.zensatro.myscript.internal.engine.UInt32 _processingLevel = new com.zensatro.myscript.internal.engine.UInt32();
		// The enum's integer value is carried in an unsigned 32-bit holder for the native call.
		_processingLevel.set(processingLevel.getValue());
		com.zensatro.myscript.internal.engine.Library.setProperty(this.getEngine().getNativeReference(), this.getNativeReference(), com.zensatro.myscript.internal.analyzer.VO_ANALYZER_PROP.VO_ANALYZER_PROCESSING_LEVEL.getValue(), new com.zensatro.myscript.internal.engine.Pointer(_processingLevel));
	}

	/*package*/ static Class analyzerProcessingLevelClass;
}
