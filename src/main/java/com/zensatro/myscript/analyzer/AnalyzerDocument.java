package com.zensatro.myscript.analyzer;

/**
 * A retained document object where to add strokes.
 * <br>
 * A document can be processed by an {@link Analyzer}; its groups, shapes, tables and
 * text lines can then be read back.
 */
public final class AnalyzerDocument
	extends com.zensatro.myscript.analyzer.AnalyzerElement {

	static {
		// Native analyzer services are initialized when the class loads, before any document is
		// created.
		com.zensatro.myscript.internal.analyzer.ServiceInitializer.initialize();
	}

	/**
	 * The document invoker, to redirect {@code AnalyzerDocument} interface calls to specific
	 * reference native object methods.
	 */
	private static final com.zensatro.myscript.internal.analyzer.IAnalyzerDocumentInvoker iAnalyzerDocumentInvoker =
			new com.zensatro.myscript.internal.analyzer.IAnalyzerDocumentInvoker();

	/*package*/ AnalyzerDocument(final com.zensatro.myscript.engine.Engine parent, final long instance) {
		super(parent, instance);
	}

	/*package*/ static Class loadClass(final String className) {
		try {
			return Class.forName(className);
		}
		catch (final ClassNotFoundException e) {
			final NoClassDefFoundError error = new NoClassDefFoundError();
			error.initCause(e);
			throw error;
		}
	}

	/**
	 * Create a retained document.
	 *
	 * @param engine The parent engine (shall not be {@code null}).
	 * @return The retained document.
	 * @throws NullPointerException if {@code engine == null}.
	 */
	public static final AnalyzerDocument create(final com.zensatro.myscript.engine.Engine engine) {
		if (engine == null)
			throw new NullPointerException("invalid parent engine: null is not allowed");
		// The document exists natively; this wrapper keeps only the engine reference and the
		// native handle.
		return (new AnalyzerDocument(engine, com.zensatro.myscript.internal.engine.Library.createObject(engine.getNativeReference(), com.zensatro.myscript.internal.analyzer.VO_ANALYZER_T.VO_AnalyzerDocument.getValue())));
	}

	/**
	 * Add an {@code IFloatStroke} to the document.
	 *
	 * @param stroke The input stroke.
	 */
	public final void addStroke(final com.zensatro.myscript.engine.IFloatStroke stroke) {
		iAnalyzerDocumentInvoker.addStroke(this, stroke);
	}

	/**
	 * Add a stroke to the document.
	 *
	 * @param x          The input stroke x-axis coordinates array.
	 * @param offsetX    The x array offset.
	 * @param strideX    The x array stride (number of elements between two coordinates).
	 * @param y          The input stroke y-axis coordinates array.
	 * @param offsetY    The y array offset.
	 * @param strideY    The y array stride (number of elements between two coordinates).
	 * @param pointCount The number of points.
	 */
	public final void addStroke(
			final float[] x,
			final int offsetX,
			final int strideX,
			final float[] y,
			final int offsetY,
			final int strideY,
			final int pointCount)
		{
		// Stride is the element step between consecutive coordinates. For example, offset 0 with
		// stride 2 reads indexes 0, 2, 4 and so on.
		iAnalyzerDocumentInvoker.addStroke(this, x, offsetX, strideX, y, offsetY, strideY, pointCount);
	}

	/**
	 * Add a stroke to the document.
	 *
	 * @param x          The input stroke x-axis coordinates array.
	 * @param offsetX    The x array offset.
	 * @param y          The input stroke y-axis coordinates array.
	 * @param offsetY    The y array offset.
	 * @param pointCount The number of points.
	 */
	public final void addStroke(
			final float[] x,
			final int offsetX,
			final float[] y,
			final int offsetY,
			final int pointCount)
		{
		iAnalyzerDocumentInvoker.addStroke(this, x, offsetX, y, offsetY, pointCount);
	}

	/**
	 * Add a stroke to the document.
	 *
	 * @param x The input stroke x-axis coordinates.
	 * @param y The input stroke y-axis coordinates.
	 */
	public final void addStroke(final float[] x, final float[] y) {
		iAnalyzerDocumentInvoker.addStroke(this, x, y);
	}

	/**
	 * Clear the input stroke data.
	 */
	public final void clear() {
		iAnalyzerDocumentInvoker.clear(this);
	}

	/**
	 * Get the document group at index.
	 *
	 * @param index The group index.
	 * @return The AnalyzerGroup at index.
	 */
	public final AnalyzerGroup getGroupAt(final int index) {
		return (iAnalyzerDocumentInvoker.getGroupAt(this, index));
	}

	/**
	 * Get the document group count.
	 *
	 * @return The document group count.
	 */
	public final int getGroupCount() {
		return (iAnalyzerDocumentInvoker.getGroupCount(this));
	}

	/**
	 * Get the document shape at index.
	 *
	 * @param index The shape index.
	 * @return The AnalyzerShape at index.
	 */
	public final AnalyzerShape getShapeAt(final int index) {
		return (iAnalyzerDocumentInvoker.getShapeAt(this, index));
	}

	/**
	 * Get the document shape count.
	 *
	 * @return The document shape count.
	 */
	public final int getShapeCount() {
		return (iAnalyzerDocumentInvoker.getShapeCount(this));
	}

	/**
	 * Get the input stroke at index, backed by its combined x and y coordinates.
	 *
	 * @param index The stroke index.
	 * @return The stroke at index.
	 */
	public final com.zensatro.myscript.engine.IFloatStroke getStrokeAt(final int index) {
		// The array holds x and y pairs interleaved: x0, y0, x1, y1 and so on. It is fetched once,
		// so the returned stroke is a snapshot.
		final float[] vector_pure = this.getStrokeXYAt(index);
		return new com.zensatro.myscript.engine.IFloatStroke() {
			@Override
			public final int getPointCount() {
				// Integer division, so a trailing lone x value is ignored; 7 floats give 3 points.
				return vector_pure.length / 2;
			}
			@Override
			public final float getX(final int index) {
				// Point i is read at index 2i; no bounds check is made beyond the array's own.
				return vector_pure[index * 2];
			}
			@Override
			public final float getY(final int index) {
				return vector_pure[index * 2 + 1];
			}
		};
	}

	/**
	 * Get the input stroke confidence at index.
	 *
	 * @param index The stroke index.
	 * @return The confidence.
	 */
	public final float getStrokeConfidenceAt(final int index) {
		return (iAnalyzerDocumentInvoker.getStrokeConfidenceAt(this, index));
	}

	/**
	 * Get the input stroke count.
	 *
	 * @return The input stroke count.
	 */
	public final int getStrokeCount() {
		return (iAnalyzerDocumentInvoker.getStrokeCount(this));
	}

	/**
	 * Get the input stroke type at index.
	 *
	 * @param index The stroke index.
	 * @return The stroke type.
	 */
	public final AnalyzerStrokeType getStrokeTypeAt(final int index) {
		// The enum class is loaded and cached on first use, unsynchronized, and the first match is
		// returned.
		return ((AnalyzerStrokeType) com.zensatro.myscript.internal.engine.TypeSafeEnum.valueOf(analyzerStrokeTypeClass == null ? (analyzerStrokeTypeClass = loadClass("com.zensatro.myscript.analyzer.AnalyzerStrokeType")) : analyzerStrokeTypeClass, iAnalyzerDocumentInvoker.getStrokeTypeAt(this, index))[0]);
	}

	/**
	 * Get the input stroke x-axis coordinates at index.
	 *
	 * @param index The stroke index.
	 * @return The x-axis coordinates array at index.
	 */
	public final float[] getStrokeXAt(final int index) {
		return (iAnalyzerDocumentInvoker.getStrokeXAt(this, index));
	}

	/**
	 * Get the input stroke x and y coordinates at index combined in the same float array.
	 *
	 * @param index The stroke index.
	 * @return The x and y combined coordinates array at index.
	 */
	public final float[] getStrokeXYAt(final int index) {
		return (iAnalyzerDocumentInvoker.getStrokeXYAt(this, index));
	}

	/**
	 * Get the input stroke y-axis coordinates at index.
	 *
	 * @param index The stroke index.
	 * @return The y-axis coordinates array at index.
	 */
	public final float[] getStrokeYAt(final int index) {
		return (iAnalyzerDocumentInvoker.getStrokeYAt(this, index));
	}

	/**
	 * Get the document table at index.
	 *
	 * @param index The table index.
	 * @return the AnalyzerTable at index.
	 */
	public final AnalyzerTable getTableAt(final int index) {
		return (iAnalyzerDocumentInvoker.getTableAt(this, index));
	}

	/**
	 * Get the document table count.
	 *
	 * @return The document table count.
	 */
	public final int getTableCount() {
		return (iAnalyzerDocumentInvoker.getTableCount(this));
	}

	/**
	 * Get the document text line at index.
	 *
	 * @param index The text line index.
	 * @return The AnalyzerTextLine at index.
	 */
	public final AnalyzerTextLine getTextLineAt(final int index) {
		return (iAnalyzerDocumentInvoker.getTextLineAt(this, index));
	}

	/**
	 * Get the document text line count.
	 *
	 * @return The document text line count.
	 */
	public final int getTextLineCount() {
		return (iAnalyzerDocumentInvoker.getTextLineCount(this));
	}

	/**
	 * Set the coordinates resolution.
	 *
	 * @param resolution The coordinates resolution.
	 */
	public final void setCoordinateResolution(final float resolution) {
		iAnalyzerDocumentInvoker.setCoordinateResolution(this, resolution);
	}

	/*package*/ static Class analyzerStrokeTypeClass;
}
