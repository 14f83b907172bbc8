package com.zensatro.myscript.shape;

import com.zensatro.myscript.engine.Engine;

/**
 * <code>ShapeRejected</code> is the candidate returned for a shape segment which could not be beautified.
 * 
 * @see ShapeSegment
 * @see ShapeInkRange
 */
public final class ShapeRejected extends ShapeCandidate
{
	/**
	 * Adds nothing to ShapeCandidate; the type alone marks a rejected segment.
	 */
	ShapeRejected(final Engine engine, final long nativeReference)
	{
		super(engine, nativeReference);
	}
}
