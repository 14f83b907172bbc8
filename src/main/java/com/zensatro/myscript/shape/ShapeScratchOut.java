package com.zensatro.myscript.shape;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.internal.shape.IShapeScratchOutInvoker;
import com.zensatro.myscript.internal.shape.voShapeInkRange;

/**
 * <code>ShapeScratchOut</code> is a candidate computed when a whole document is processed.
 * 
 * <p>A scratch-out candidate results from the contextual recognition of the pattern of a segment as an invalidated trace.
 * It encloses the ink ranges of the segments it erases.</p>
 * 
 * @see ShapeSegment
 * @see ShapeRecognizer#process(ShapeDocument)
 */
public final class ShapeScratchOut extends ShapeCandidate
{
	/**
	 * One shared stateless invoker; each call receives the candidate to act on.
	 */
	private static final IShapeScratchOutInvoker iShapeScratchOutInvoker = new IShapeScratchOutInvoker();

	ShapeScratchOut(Engine engine, long nativeReference)
	{
		super(engine, nativeReference);
	}
	
	/**
	 * Retrieves an erased ink range at a given index.
	 * 
	 * <p>An erased ink range is the range of ink strokes "scratched-out" by a scratch-out candidate.</p>
	 * 
	 * @param index the aimed erased ink range index in the range 0 ... <code>getErasedInkRangeCount()</code> - 1
	 * 
	 * @return the <code>ShapeInkRange</code> at <code>index</code>
	 */
	public final ShapeInkRange getErasedInkRangeAt(int index)
	{
		// The raw native struct is copied into a plain ShapeInkRange, so the returned value holds
		// the stroke, first point and last point read at this call.
		voShapeInkRange raw = iShapeScratchOutInvoker.getErasedInkRangeAt(this, index);
		return new ShapeInkRange(raw.stroke.get(), raw.firstPoint.get(), raw.lastPoint.get());
	}

	/**
	 * Returns the number of erased ink ranges contained in a scratch-out candidate.
	 * 
	 * @return the number of erased ink ranges
	 * 
	 * @see #getErasedInkRangeAt(int)
	 */
	public final int getErasedInkRangeCount()
	{
		// Bounds the indices accepted by getErasedInkRangeAt.
		return iShapeScratchOutInvoker.getErasedInkRangeCount(this);
	}
}
