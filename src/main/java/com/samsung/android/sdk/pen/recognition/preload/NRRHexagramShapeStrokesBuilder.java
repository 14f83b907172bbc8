/*
 * Builds a hexagram as two closed triangles from six recognized points: the first three points
 * form one triangle and the last three form the other. Each side is a separate line stroke made by
 * the base class and added to one container. Any shape that is not a hexagram, or that lacks
 * exactly six points, is rejected with IllegalArgumentException.
 */
package com.samsung.android.sdk.pen.recognition.preload;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.recognitionengine.PointFVector;
import com.samsung.recognitionengine.ShapeInfo;
import com.samsung.recognitionengine.ShapeType;

class NRRHexagramShapeStrokesBuilder extends NRRShapeStrokesBuilderBase {

	/**
	 * The constructor of NRRHexagramShapeStrokesBuilder.
	 * @param penSettings Pen settings
	 * @param shapeInfo Shape information used to build strokes
	 */
	public NRRHexagramShapeStrokesBuilder(NRRPenSettings penSettings, ShapeInfo shapeInfo) {
		super(penSettings, shapeInfo);
	}

	@Override
	public SpenObjectBase buildLayoutObject() {
		PointFVector points = mShapeInfo.getRecognizedPoints();

		// Both checks must pass before indexing, since the calls up to get(5) need exactly six
		// points.
		if (mShapeInfo.getShapeType() != ShapeType.ShapeType_Hexagram || points.size() != 6) {
			throw new IllegalArgumentException();
		}

		SpenObjectContainer container = new SpenObjectContainer();
		container.appendObject(createLineStroke(points.get(0), points.get(1)));
		container.appendObject(createLineStroke(points.get(1), points.get(2)));
		container.appendObject(createLineStroke(points.get(2), points.get(0)));
		container.appendObject(createLineStroke(points.get(3), points.get(4)));
		container.appendObject(createLineStroke(points.get(4), points.get(5)));
		container.appendObject(createLineStroke(points.get(5), points.get(3)));
		return container;
	}

}
