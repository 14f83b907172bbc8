package com.evtatec.shape;

import com.evtatec.engine.Engine;
import com.evtatec.internal.shape.IShapeRecognizedInvoker;

/**
 * When performing a shape recognition, the recognition engine may output
 * several different interpretations, each stored in a ShapeCandidate
 * object.
 * This class describes a recognized shape candidate.
 */
public final class ShapeRecognized extends ShapeCandidate {

	/**
	 * One invoker is shared by all recognized candidates.
	 */
	private static final IShapeRecognizedInvoker iShapeRecognizedInvoker = new IShapeRecognizedInvoker();

	ShapeRecognized(Engine engine, long nativeReference) {
		super(engine, nativeReference);
	}

	/**
	 * Gets the shape model of this candidate.
	 *
	 * @return The shape model.
	 */
	public final ShapeModel getModel() {
		// Each call asks the engine again; no model is cached here.
		return iShapeRecognizedInvoker.getModel(this);
	}

	/**
	 * Gets the normalized recognition score.
	 *
	 * @return The normalized recognition score.
	 */
	public final float getNormalizedRecognitionScore() {
		return iShapeRecognizedInvoker.getNormalizedRecognitionScore(this);
	}

	/**
	 * Returns one of the shape primitives related to the shape representation.
	 *
	 * @param index Primitive index.
	 * @return The primitive.
	 */
	public final ShapePrimitive getPrimitiveAt(int index) {
		// The index is passed through without a check here; the valid range is 0 to
		// getPrimitiveCount() - 1.
		return iShapeRecognizedInvoker.getPrimitiveAt(this, index);
	}

	/**
	 * Gets the number of primitives in this shape representation.
	 *
	 * @return The number of primitives.
	 */
	public final int getPrimitiveCount() {
		return iShapeRecognizedInvoker.getPrimitiveCount(this);
	}

	/**
	 * Gets the resemblance score.
	 *
	 * @return The resemblance score.
	 */
	public final float getResemblanceScore() {
		// A score separate from getNormalizedRecognitionScore; both are read from the engine on
		// each call.
		return iShapeRecognizedInvoker.getResemblanceScore(this);
	}

}
