package com.zensatro.myscript.symbol;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.IAttachTarget;
import com.zensatro.myscript.engine.IFloatStroke;
import com.zensatro.myscript.engine.IProgress;
import com.zensatro.myscript.engine.IRunnable;
import com.zensatro.myscript.internal.engine.IAttachTargetInvoker;
import com.zensatro.myscript.internal.engine.IRunnableInvoker;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.symbol.ISymbolFinderInvoker;
import com.zensatro.myscript.internal.symbol.ServiceInitializer;
import com.zensatro.myscript.internal.symbol.VO_SYMBOL_T;

/**
 * <code>SymbolFinder</code> is the external representation of a <code>VO_SymbolFinder</code> object.
 *
 * <p>A symbol finder is a relocatable service allowing to find a symbol occurrence,
 * ie. to match an input set of strokes
 * with any symbol of an alphabet.</p>
 *
 * <p>The alphabet is defined by a <code>VO_SymbolAlphabetKnowledge</code> object attached to the finder.</p>
 *
 * @see Engine
 * @see SymbolAlphabetKnowledge
 */
public final class SymbolFinder extends EngineObject implements IAttachTarget, IRunnable
{
	/**
	 * Shared stateless invokers; each call passes the finder it acts on.
	 */
	private static final ISymbolFinderInvoker iSymbolFinderInvoker = new ISymbolFinderInvoker();
	private static final IAttachTargetInvoker iAttachTargetInvoker = new IAttachTargetInvoker();
	private static final IRunnableInvoker iRunnableInvoker = new IRunnableInvoker();

	/**
	 * Registers the symbol service once at class load, before create() runs.
	 */
	static
	{
		ServiceInitializer.initialize();
	}

	SymbolFinder(final Engine engine, final long nativeReference)
	{
		super(engine, nativeReference);
	}

	/**
	 * Creates a <code>VO_SymbolFinder</code> object.
	 *
	 * @param engine the parent Engine object of this finder
	 * @return a new symbol finder using the parent engine
	 * @exception NullPointerException if <code>engine</code> is <code>null</code>
	 */
	public static final SymbolFinder create(final Engine engine)
	{
		// Checked before the engine's native reference is read.
		if (engine == null)
		{
			throw new NullPointerException("invalid parent engine: null is not allowed");
		}

		// The native finder is created first, then wrapped with its parent engine.
		return new SymbolFinder(engine, Library
			.createObject(engine.getNativeReference(), VO_SYMBOL_T.VO_SymbolFinder.getValue()));
	}

	// Core services

	/**
	 * Adds a stroke to the stroke collection.
	 *
	 * @param stroke the stroke to be added
	 */
	public final void addStroke(final IFloatStroke stroke)
	{
		// Strokes accumulate across calls until clear() is called.
		iSymbolFinderInvoker.addStroke(this, stroke);
	}

	/**
	 * Adds a stroke to the stroke collection from X and Y coordinates.
	 *
	 * @param x the array of X coordinates
	 * @param xOffset the offset in the <code>x</code> array for the first element of the stroke
	 * @param xStride the distance between two X coordinates in the <code>x</code> array
	 * @param y the array of Y coordinates
	 * @param yOffset the offset in the <code>y</code> array for the first element of the stroke
	 * @param yStride the distance between two Y coordinates in the <code>y</code> array
	 * @param count the number of points in the stroke
	 */
	public final void addStroke(final float [] x, final int xOffset, final int xStride,
		final float [] y, final int yOffset, final int yStride, final int count)
	{
		// Point i is read at offset + i * stride in each array, so a stride of 2 with offset 0
		// reads elements 0, 2, 4 and so on; count gives the number of points.
		iSymbolFinderInvoker.addStroke(this, x, xOffset, xStride, y, yOffset, yStride, count);
	}

	/**
	 * Adds a stroke to the stroke collection from X and Y coordinates.
	 *
	 * @param x the array of X coordinates
	 * @param xOffset the offset in the <code>x</code> array for the first element of the stroke
	 * @param y the array of Y coordinates
	 * @param yOffset the offset in the <code>y</code> array for the first element of the stroke
	 * @param count the number of points in the stroke
	 */
	public final void addStroke(final float [] x, final int xOffset, final float [] y, final int yOffset, final int count)
	{
		// This overload takes offsets but no strides.
		iSymbolFinderInvoker.addStroke(this, x, xOffset, y, yOffset, count);
	}

	/**
	 * Adds a stroke to the stroke collection from X and Y coordinates.
	 *
	 * @param x the array of X coordinates
	 * @param y the array of Y coordinates
	 */
	public final void addStroke(final float [] x, final float [] y)
	{
		// This overload passes whole arrays without an offset or count.
		iSymbolFinderInvoker.addStroke(this, x, y);
	}

	@Override
	public final void attach(final EngineObject object)
	{
		iAttachTargetInvoker.attach(this, object);
	}

	/**
	 * Clears the stroke collection of a symbol finder object.
	 */
	public final void clear()
	{
		// Empties the stroke collection built up by addStroke.
		iSymbolFinderInvoker.clear(this);
	}

	@Override
	public final void detach(final EngineObject object)
	{
		iAttachTargetInvoker.detach(this, object);
	}

	@Override
	public final EngineObject getAttachedAt(final int index)
	{
		return iAttachTargetInvoker.getAttachedAt(this, index);
	}

	@Override
	public final int getAttachedCount()
	{
		return iAttachTargetInvoker.getAttachedCount(this);
	}

	/**
	 * Returns the number of occurrences in the strokes collection.
	 *
	 * @return the number of occurrences
	 */
	public final int getOccurrenceCount()
	{
		// Valid occurrence indices run from 0 to this count minus 1.
		return iSymbolFinderInvoker.getOccurrenceCount(this);
	}

	/**
	 * Returns the range of strokes that match an occurrence from the symbol finder.
	 *
	 * @param index the occurrence index
	 *
	 * @return the range of strokes that match an occurrence from the symbol finder
	 */
	public final SymbolStrokeRange getOccurrenceStrokeRangeAt(int index)
	{
		// The index is passed through unchecked.
		return iSymbolFinderInvoker.getOccurrenceSymbolStrokeRange(this, index);
	}

	/**
	 * Returns the symbol that matches an occurrence from the symbol finder.
	 *
	 * @param index the occurrence index
	 *
	 * @return the symbol id that matches an occurrence from the symbol finder
	 */
	public final SymbolId getOccurrenceSymbolAt(int index)
	{
		return iSymbolFinderInvoker.getOccurrenceSymbolAt(this, index);
	}

	@Override
	public final void run()
	{
		// Runs without progress notifications.
		iRunnableInvoker.run(this, null);
	}

	@Override
	public final void run(final IProgress progress)
	{
		// Progress may be null, as run() passes null itself.
		iRunnableInvoker.run(this, progress);
	}
}
