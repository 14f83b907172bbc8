package com.evtatec.shape;

import com.evtatec.engine.Engine;
import com.evtatec.engine.EngineObject;
import com.evtatec.engine.IFloatStroke;
import com.evtatec.internal.shape.IShapePrimitiveInvoker;
import com.evtatec.internal.shape.ServiceInitializer;
import com.evtatec.internal.shape.voShapeInkRange;

/**
 * Base class of the primitives that make up a recognized shape.
 */
public abstract class ShapePrimitive extends EngineObject {

	/**
	 * One invoker is shared by all primitives; it holds no per-instance state.
	 */
	private static final IShapePrimitiveInvoker iShapePrimitiveInvoker = new IShapePrimitiveInvoker();

	static {
		// Runs before any primitive is used, so the native shape services are registered first.
		ServiceInitializer.initialize();
	}
	
	ShapePrimitive(Engine iEngine, long nativeReference) {
		super(iEngine, nativeReference);
	}

	/**
	 * Gets a reference to the ink subset at a given index.
	 *
	 * @param index Index of the reference.
	 * @return The reference.
	 */
	public final ShapeInkRange getInkRangeAt(int index) {
		voShapeInkRange result = iShapePrimitiveInvoker.getInkRangeAt(this, index);
		// Copies the native range into a Java ShapeInkRange, so the result does not track later
		// native changes.
		return new ShapeInkRange(result.stroke.get(), result.firstPoint.get(), result.lastPoint.get());
	}

	/**
	 * Gets the number of ink subsets referenced by the primitive.
	 * 
	 * @return The number of ink subsets referenced by the primitive.
	 */
	public final int getInkRangeCount() {
		return iShapePrimitiveInvoker.getInkRangeCount(this);
	}
	
	/**
	 * Returns the individual points that define a shape primitive.
	 * @return A stroke view over the coordinates array xy[], the coordinates for vertex i being at xy[2 * i] and xy[2 * i + 1].
	 */
	public final IFloatStroke getPoints() {
		// Fetched once: the returned view reads this snapshot and does not see later changes to
		// the primitive.
		final float[] pointsXY = getPointsXY();
		IFloatStroke stroke = new IFloatStroke() {

			@Override
			public final int getPointCount() {
				// Integer division: an odd-length array would drop its trailing lone x. For
				// example, 6 floats give 3 points.
				return pointsXY.length / 2;
			}

			@Override
			public final float getX(int index) {
				// Point i reads xy[2i] and xy[2i+1]; for i = 2 that is xy[4] and xy[5]. An index
				// past the count throws ArrayIndexOutOfBoundsException.
				return pointsXY[index * 2];
			}
			
			@Override
			public final float getY(int index) {
				return pointsXY[index * 2 + 1];
			}
		};
		return stroke;
	}

	/**
	 * Gets an array of x coordinates, one per vertex.
	 *
	 * @return The array of X coordinates.
	 */
	public final float[] getPointsX() {
		return iShapePrimitiveInvoker.getPointsX(this);
	}

	/**
	 * Gets an array of x/y coordinate pairs, one per vertex.
	 * The X/Y coordinates of vertex i are at [2 * i] and [2 * i + 1].
	 *
	 * @return The array of X and Y coordinates.
	 */
	public final float[] getPointsXY() {
		return iShapePrimitiveInvoker.getPointsXY(this);
	}

	/**
	 * Gets an array of y coordinates, one per vertex.
	 *
	 * @return The array of Y coordinates.
	 */
	public final float[] getPointsY() {
		return iShapePrimitiveInvoker.getPointsY(this);
	}

}
