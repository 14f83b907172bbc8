/*
 * Turns the strokes that the recognition engine returns for a recognized shape into pen stroke
 * objects held in one container. Each non-empty native point list becomes one styled stroke with
 * constant pressure and uptime timestamps. The shorter overloads delegate to the two-argument one
 * with curves enabled, and null means nothing drawable was produced.
 */
package com.samsung.android.sdk.pen.recognition.preload;

import android.graphics.PointF;
import android.os.SystemClock;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.recognitionengine.PointFVector;

import com.samsung.recognitionengine.ShapeInfo;
import com.samsung.recognitionengine.VectorPointFVectors;

import java.util.Arrays;

class NRRDefaultShapeStrokesBuilder extends NRRShapeStrokesBuilderBase {

	/**
	 * The constructor of NRRDefaultShapeStrokesBuilder.
	 * @param penSettings Pen settings
	 * @param shapeInfo Shape information used to build strokes
	 */
	public NRRDefaultShapeStrokesBuilder(NRRPenSettings penSettings, ShapeInfo shapeInfo) {
		super(penSettings, shapeInfo);
	}

	@Override
	public SpenObjectBase buildLayoutObject() {
		// Delegates with 100 as the side count and curves on.
		return buildLayoutObject(100, true);
	}

	@Override
	public SpenObjectBase buildLayoutObject(int sides) {
		return buildLayoutObject(sides, true);
	}

	@Override
	public SpenObjectBase buildLayoutObject(int sides, boolean curve) {
		VectorPointFVectors nativeStrokes = mShapeInfo.getStrokes(sides);
		int numberOfStrokes = (int) nativeStrokes.size();
		// With no native strokes there is nothing to draw, so null is returned before a container
		// is created.
		if (numberOfStrokes == 0) {
			return null;
		}

		SpenObjectContainer container = new SpenObjectContainer();
		for (int i = 0; i < numberOfStrokes; i++) {
			PointFVector nativeStroke = nativeStrokes.getPoint(i);
			int numberOfNativePoints = (int) nativeStroke.size();

			// Strokes without points are skipped.
			if (numberOfNativePoints == 0) {
				continue;
			}

			PointF[] points = new PointF[numberOfNativePoints];
			float[] pressure = new float[numberOfNativePoints];
			int[] time = new int[numberOfNativePoints];
			// Every point gets pressure 1.0, because only coordinates are read from the engine's
			// points.
			Arrays.fill(pressure, 1.0F);
			com.samsung.recognitionengine.PointF nativePoint = null;
			int idx = 0;
			for (int j = 0; j < numberOfNativePoints; j++) {
				nativePoint = nativeStroke.get(j);
				points[idx] = new PointF(nativePoint.getX(), nativePoint.getY());
				// Each point is stamped when it is copied, using uptime truncated to int.
				time[idx] = (int) SystemClock.uptimeMillis();
				idx++;
			}
			SpenObjectStroke stroke = new SpenObjectStroke(null, points, pressure, time);
			setStrokeStyle(stroke);
			stroke.setToolType(0);
			stroke.setCurveEnabled(curve);
			container.appendObject(stroke);
		}

		SpenObjectBase layoutObject = container;
		// The container is still empty when every native stroke had zero points; for example, two
		// strokes of size 0 also yield null.
		if (container.getObjectList().isEmpty()) {
			layoutObject = null;
		}
		return layoutObject;
	}

}
