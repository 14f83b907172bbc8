package com.evtatec.shape;

import com.evtatec.engine.Engine;
import com.evtatec.internal.shape.IShapeScratchOutInvoker;
import com.evtatec.internal.shape.voShapeInkRange;

/**
 * When performing a shape recognition, the recognition engine may output
 * several different interpretations, each stored in a ShapeCandidate
 * object.
 * This class describes a scratch out shape candidate.
 */
public final class ShapeScratchOut extends ShapeCandidate {

	private static final IShapeScratchOutInvoker iShapeScratchOutInvoker = new IShapeScratchOutInvoker();

	ShapeScratchOut(Engine engine, long nativeReference) {
		super(engine, nativeReference);
	}

	/**
	 * Returns a reference to a sub set of erased ink.
	 *
	 * @param index The index of the reference.
	 * @return The reference to ink.
	 */
	public final ShapeInkRange getErasedInkRangeAt(int index) {
		// Copied into a Java ShapeInkRange; the index is passed through without a check here.
		voShapeInkRange result = iShapeScratchOutInvoker.getErasedInkRangeAt(this, index);
		return new ShapeInkRange(result.stroke.get(), result.firstPoint.get(), result.lastPoint.get());
	}

	/**
	 * Returns the number of ink ranges erased by the scratch out.
	 *
	 * @return The number of ink ranges erased by the scratch out.
	 */
	public final int getErasedInkRangeCount() {
		// Valid indices for getErasedInkRangeAt run from 0 to this count minus 1.
		return iShapeScratchOutInvoker.getErasedInkRangeCount(this);
	}

}
