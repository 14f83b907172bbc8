/*
 * Stores handwritten ink as an ordered list of strokes made of integer points, in the IStroke form
 * the recognizer reads. VoInk only collects and exposes strokes. Each VoInkStroke keeps its points
 * as two-int arrays, widens a bounding rectangle as points arrive, and offers sums, averages and
 * shifts over those points.
 */
package com.samsung.android.snote.control.core.recognition;

import android.graphics.Point;
import android.graphics.Rect;

import com.zensatro.im.IStroke;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class VoInk {

	private final List<IStroke> strokeList = new ArrayList<IStroke>();

	/**
	 * To add a stroke to the ink.
	 *
	 * @param inStroke Stroke to be added.
	 */
	public final void addStroke(VoInkStroke inStroke) {
		strokeList.add(inStroke);
	}

	/**
	 * To clear all stroke
	 *
	 */
	public final void clear() {
		strokeList.clear();
	}

	/**
	 * Gets the stroke count
	 *
	 * @return number of strokes.
	 */
	public final int getStrokeCount() {
		return strokeList.size();
	}

	/**
	 * Gets a stroke
	 *
	 * @return a stroke
	 */
	public final IStroke getStroke(int inIndex) {
		return strokeList.get(inIndex);
	}

	/**
	 * Gets an iterator over the strokes.
	 *
	 * @return iterator for strokes
	 */
	public final ListIterator<IStroke> strokeIterator() {
		return strokeList.listIterator();
	}

	/**
	 * Gets an iterator over the strokes, starting at the given location.
	 *
	 * @return iterator for strokes
	 */
	public final ListIterator<IStroke> strokeIterator(final int location) {
		return strokeList.listIterator(location);
	}

	public static class VoInkStroke implements IStroke {

		private final ArrayList<int[]> pointList = new ArrayList<int[]>();
		public boolean bNeedStartRecognitionUnit = false;

		/**
		 * Starts as an all-zero, empty Rect, and only addPoint widens it; clear leaves it
		 * unchanged.
		 */
		public Rect boundRect = new Rect();

		public final void addPoint(int inX, int inY) {
			int[] point = new int[] {inX, inY};
			pointList.add(point);
			int ix = inX;
			int iy = inY;
			// The first point sets a one-unit box so the Rect is no longer empty; later points
			// push edges out to the extreme coordinates without the +1, so (5,5) then (3,9) gives
			// left 3, top 5, right 6, bottom 9.
			if (boundRect.isEmpty()) {
				boundRect.set(ix, iy, ix + 1, iy + 1);
			} else {
				if (boundRect.left > ix) {
					boundRect.left = ix;
				}
				if (boundRect.right < ix) {
					boundRect.right = ix;
				}
				if (boundRect.top > iy) {
					boundRect.top = iy;
				}
				if (boundRect.bottom < iy) {
					boundRect.bottom = iy;
				}
			}

		}

		/**
		 * To clear all point
		 */
		public final void clear() {
			pointList.clear();
		}

		// IStroke implementation
		@Override
		public float getX(int inA) throws IndexOutOfBoundsException {
			return pointList.get(inA)[0];
		}

		@Override
		public float getY(int inA) throws IndexOutOfBoundsException {

			return pointList.get(inA)[1];
		}

		/**
		 * Points are already ints, so these arrays just widen each coordinate to float, in point
		 * order.
		 */
		public float[] getRoundedXs() {
			final int pointCount = pointList.size();
			final float[] fXs = new float[pointCount];
			for (int i = 0; i < pointCount; i++) {
				fXs[i] = pointList.get(i)[0];
			}
			return fXs;
		}

		public float[] getRoundedYs() {
			final int pointCount = pointList.size();
			final float[] fYs = new float[pointCount];
			for (int i = 0; i < pointCount; i++) {
				fYs[i] = pointList.get(i)[1];
			}
			return fYs;
		}

		@Override
		public int getPointCount() {
			return pointList.size();
		}

		public Point barycenter() {
			float xSum = 0.f;
			float ySum = 0.f;
			Iterator<int[]> lIt = pointList.iterator();
			while (lIt.hasNext()) {
				int[] pt = lIt.next();
				xSum += pt[0];
				ySum += pt[1];
			}
			final int nbPoint = pointList.size();
			// Averages are truncated toward zero by the int cast; with no points the division
			// yields NaN, which casts to 0.
			return new Point((int)(xSum / nbPoint), (int)(ySum / nbPoint));
		}

		/**
		 * Calculates the path of the motion by sum of all vectors in x-direction. Negative is to left, positive is to right
		 * @return the vector's x-component in path
		 */
		public float xVector() {
			// The deltas cancel out to last x minus first x: points at x 4, 9, 1 give -3. An empty
			// or single-point stroke gives 0.
			Iterator<int[]> lIt = pointList.iterator();
			float result = 0;
			if (lIt.hasNext()) {
				float xLast = lIt.next()[0];
				float xDelta;
				while (lIt.hasNext()) {
					int[] pt = lIt.next();
					xDelta = pt[0] - xLast;
					result += xDelta;
					xLast = pt[0];
				}
			}
			return result;
		}

		public void offsetX(float offset) {
			Iterator<int[]> lIt = pointList.iterator();
			while (lIt.hasNext()) {
				int[] pt = lIt.next();
				// Compound assignment into an int truncates the float sum, so an offset of 2.7 on
				// x 10 gives 12; the bounding rectangle does not move.
				pt[0] += offset;
			}
		}

	}
}
