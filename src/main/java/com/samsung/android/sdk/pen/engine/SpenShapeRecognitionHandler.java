/*
 * Turns a batch of pen strokes into line and shape objects by sending their points to an external
 * shape recognizer and converting each returned shape path into a document object.
 * processRecognition drives the flow: strokes become point vectors, the recognizer returns shape
 * paths, and each path is routed either to a line builder or to a shape builder that maps
 * recognizer types to integer shape codes and rotation data. Every created object shares the color
 * of the first stroke, which processRecognition stores in mStrokeColor before any builder runs.
 * The static context, version code and logging flags are shared by all instances and feed
 * insertLog, which may broadcast each recognized type.
 */
package com.samsung.android.sdk.pen.engine;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;

import com.samsung.android.sdk.pen.Spen;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectLine;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenPath;
import com.samsung.android.sdk.pen.document.shapeeffect.SpenLineColorEffect;
import com.samsung.android.sdk.pen.document.shapeeffect.SpenLineStyleEffect;
import com.samsung.android.sdk.recognition.spenrecognitionshapeex.PathSegment;
import com.samsung.android.sdk.recognition.spenrecognitionshapeex.PathSegmentVector;
import com.samsung.android.sdk.recognition.spenrecognitionshapeex.PointFVector;
import com.samsung.android.sdk.recognition.spenrecognitionshapeex.ShapePath;
import com.samsung.android.sdk.recognition.spenrecognitionshapeex.ShapePathVector;
import com.samsung.android.sdk.recognition.spenrecognitionshapeex.ShapeRecognizerExternal;
import com.samsung.android.sdk.recognition.spenrecognitionshapeex.SizeTVector;
import com.samsung.android.sdk.recognition.spenrecognitionshapeex.VectorPointFVectors;
import com.samsung.android.spen.libwrapper.FloatingFeatureWrapper;
import com.samsung.android.spen.libwrapper.utils.PlatformException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class SpenShapeRecognitionHandler {
	private static final boolean newImpl = true;

	/**
	 * Values accepted by the constructor and setFailureAction; with REMAIN_STROKE the strokes the
	 * recognizer could not classify are returned unchanged along with the recognized objects,
	 * otherwise they are left out of the result.
	 */
	private static final int RECOGNITION_FAILURE_MODE_REMOVE_STROKE = 0;
	private static final int RECOGNITION_FAILURE_MODE_REMAIN_STROKE = 1;

	private int mRecognitionFailureAction = RECOGNITION_FAILURE_MODE_REMOVE_STROKE;
	/**
	 * Passed to the recognizer on every processRecognition call; it stays 0f until setPPI is
	 * called.
	 */
	private float mPpi;
	private int mStrokeColor = 0xFF000000;

	/**
	 * Shared by all instances; each constructor replaces it, so insertLog uses the context of the
	 * most recently built handler.
	 */
	private static WeakReference<Context> sWeakContext = null;
	private static boolean sIsLogEnabled = false;
	private static boolean sIsFeatureChecked = false;
	/**
	 * Read once from Spen on the first construction and reused afterwards; insertLog appends it to
	 * the package name.
	 */
	private static int sSdkVersionCode = 0;

	public SpenShapeRecognitionHandler(Context context, int failureMode) {
		mRecognitionFailureAction = failureMode;

		sWeakContext = new WeakReference<>(context);

		if (sSdkVersionCode == 0) {
			Spen spen = new Spen();
			sSdkVersionCode = spen.getVersionCode();
		}

	}

	public void setFailureAction(int failureMode) {
		mRecognitionFailureAction = failureMode;
	}

	public void setPPI(float ppi) {
		mPpi = ppi;
	}

	/**
	 * Returns null for an empty list, otherwise recognized objects first and then, in
	 * REMAIN_STROKE mode, the original stroke objects for shape paths of type Unknown. Stroke
	 * indexes from the recognizer match positions in strokes because convertStrokeToPointVector
	 * adds point lists in the same order. For example, with three strokes where only stroke 2 is
	 * unrecognized, the result is the recognized objects followed by strokes.get(2).
	 */
	public ArrayList<SpenObjectBase> processRecognition(ArrayList<SpenObjectStroke> strokes) {
		ArrayList<SpenObjectBase> newObjects = null;
		ArrayList<Integer> remainStrokeIndexes = null;

		if (newImpl) {
			if (strokes.size() == 0) {
				return null;
			}
			newObjects = new ArrayList<>();
			VectorPointFVectors strokeList = new VectorPointFVectors();
			convertStrokeToPointVector(strokes, strokeList);

			// Must run before createRecognizedObject, since both builders read mStrokeColor for
			// the line color.
			mStrokeColor = strokes.get(0).getColor(); // assume that stroke color is same

			ShapeRecognizerExternal recognizer = new ShapeRecognizerExternal();
			recognizer.setPPI(mPpi);
			ShapePathVector vs = recognizer.recognize(strokeList);
			Log.d("Debug", "vs count = " + vs.size());
			VectorPointFVectors vsList = new VectorPointFVectors();
			remainStrokeIndexes = new ArrayList<>();
			for (int i = 0; i < vs.size(); i++) {
				ShapePath shapePath = vs.get(i);
				// Unknown paths produce no object; only their source stroke indexes are kept for
				// the failure handling below.
				if (shapePath.getType() == ShapePath.Type.Type_Unknown) {
					SizeTVector strokeIndexes = recognizer.getIndexesOfStrokesForShapePath(shapePath);
					int strokeCount = (int) strokeIndexes.size();
					for (int j = 0; j < strokeCount; j++) {
						remainStrokeIndexes.add((int) strokeIndexes.get(j));
					}
				} else {
					// setExtraData asks the recognizer again for the same path's stroke indexes,
					// so the recognizer must stay alive until this loop ends.
					SpenObjectBase recogObject = createRecognizedObject(shapePath);
					setExtraData(recogObject, recognizer, shapePath);
					newObjects.add(recogObject);
				}
			}

			if (mRecognitionFailureAction == RECOGNITION_FAILURE_MODE_REMAIN_STROKE) {
				Log.d("Debug", "mRecognitionFailureAction == RECOGNITION_FAILURE_MODE_REMAIN_STROKE");
				Log.d("Debug", "stroke index count = " + remainStrokeIndexes.size());
				for (int si : remainStrokeIndexes) {
					Log.d("Debug", "stroke index = " + si);
					newObjects.add(strokes.get(si));
				}
			}
		}
		return newObjects;
	}

	/**
	 * Records which input strokes formed the object under the key "rawStrokeIndex", one byte per
	 * stroke index, copied in the order the recognizer returns them.
	 */
	private void setExtraData(SpenObjectBase recogObject, ShapeRecognizerExternal recognizer, ShapePath shapePath) {
		SizeTVector strokeIndexVector = recognizer.getIndexesOfStrokesForShapePath(shapePath);
		int strokeIndexCount = (int) strokeIndexVector.size();
		byte[] strokeIndexArray = new byte[strokeIndexCount];
		for (int i = 0; i < strokeIndexCount; i++) {
			strokeIndexArray[i] = (byte) strokeIndexVector.get(i);
		}
		recogObject.setExtraDataByteArray("rawStrokeIndex", strokeIndexArray);
		return;
	}

	/**
	 * Only the six line and connector types go to the line builder; all other types, including any
	 * not listed, fall to default and become shapes.
	 */
	private SpenObjectBase createRecognizedObject(ShapePath shapePath) {
		SpenObjectBase object = null;
		switch (shapePath.getType()) {
			case Type_Line:
			case Type_Arrow:
			case Type_DoubleArrow:
			case Type_Connector_Straight:
			case Type_Connector_Elbow:
			case Type_Connector_Curved:
				object = createRecognizedObjectLine(shapePath);
				break;

			case Type_Ellipse:
			case Type_IsoscelesTriangle:
			case Type_RightTriangle:
			case Type_Rectangle:
			case Type_RegularPentagon:
			case Type_Star5:
			case Type_Cross:
			case Type_LShape:
			case Type_Chevron:
			case Type_Parallelogram:
			case Type_Moon:
			case Type_Donut:
			case Type_Diamond:
			case Type_IsoscelesTrapezoid:
			case Type_RightPentagon:
			case Type_RegularHexagon:
			case Type_Heart:
			case Type_Triangle:
			case Type_Star4:
			case Type_RightTrapezoid:
			case Type_Cube:
			case Type_Cylinder:
			case Type_NotchedArrow:
			case Type_BlockArrow:
			case Type_Wave:
			case Type_RectCallout:
			case Type_OvalCallout:
			case Type_BlockDoubleArrow:
			case Type_FlowchartPredefinedProcess:
			case Type_FlowchartDocument:
			case Type_FlowchartCard:
			case Type_FlowchartStoredData:
			case Type_FlowchartDelay:
			case Type_FlowchartTerminator:
			default:
				object = createRecognizedObjectShape(shapePath);
				break;
		}
		return object;
	}

	/**
	 * Builds one recognizer point vector per stroke, preserving stroke order so recognizer indexes
	 * map back to the input list.
	 */
	private void convertStrokeToPointVector(ArrayList<SpenObjectStroke> strokeList, VectorPointFVectors pointList) {
		for (SpenObjectStroke stroke : strokeList) {
			PointFVector points = new PointFVector();
			points.reserve(strokeList.size());
			PointF[] strokePoints = stroke.getPoints();
			for (int i = 0; i < strokePoints.length; i++) {
				points.add(new com.samsung.android.sdk.recognition.spenrecognitionshapeex.PointF(strokePoints[i].x, strokePoints[i].y));
			}
			pointList.add(points);
		}
	}

	/**
	 * Returns the integer shape code for the path's type and may adjust rotation in place; line
	 * types, Unknown and any type not listed leave the code at 0. insertLog runs before the
	 * switch, so every converted type is logged.
	 */
	private int convertShapeType(ShapePath shapePath, ShapeRotationInfo rotation) {
		int type = 0;
		ShapePath.Type recogType = shapePath.getType();
		insertLog("RECOGNITION_TYPE",recogType.toString());

		switch (recogType) {
			// Basic Shape
			case Type_Rectangle:
				type = 4;
				break;
			case Type_Ellipse:
				type = 1;
				break;
			case Type_RegularPentagon:
				type = 11;
				break;
			case Type_Star5:
				type = 13;
				break;
			case Type_Cross:
				type = 17;
				break;
			case Type_LShape:
				type = 18;
				break;
			case Type_Chevron:
				type = 19;
				break;
			case Type_IsoscelesTriangle:
			case Type_Triangle:
				type = 2;
				break;
			case Type_RightTriangle:
				type = 3;
				break;
			case Type_Parallelogram:
				type = 7;
				break;
			case Type_Moon:
				type = 21;
				break;
			case Type_Donut:
				type = 35;
				break;
			case Type_Diamond:
				type = 8;
				break;
			case Type_IsoscelesTrapezoid:
				type = 9;
				break;
			case Type_RightPentagon:
				type = 10;
				break;
			case Type_RegularHexagon:
				type = 6;
				break;
			case Type_Heart:
				type = 23;
				break;
			case Type_Star4:
				type = 12;
				break;
			case Type_RightTrapezoid:
				type = 63;
				break;

			case Type_Cube:
				type = 27;
				break;
			case Type_Cylinder:
				type = 26;
				break;
			case Type_NotchedArrow:
				type = 60;
				break;
			case Type_BlockArrow:
				// Block arrows are split into four direction codes by the recognized angle, and
				// the angle is reduced by the direction's base. For example, 100 degrees gives the
				// down code 46 with correction 270 and remaining rotation 10; 200 gives 45 with
				// correction 180 and rotation 20; exactly 45 falls to the down branch and leaves
				// rotation at -45.
				if (rotation.degree > 315.0f || rotation.degree < 45.0f) { // right arrow
					type = 44;
				} else if (rotation.degree < 135.0f) { // down arrow
					type = 46;
					rotation.correction_angle = 270.0f; // originPath type : down arrow
					rotation.degree -= 90.0f;
					rotation.isRotatedPath = true;
				} else if (rotation.degree < 225.0f) { // left arrow
					type = 45;
					rotation.correction_angle = 180.0f; // originPath type : left arrow
					rotation.degree -= 180.0f;
					rotation.isRotatedPath = true;
				} else { // up arrow
					type = 47;
					rotation.correction_angle = 90.0f; // originPath type : up arrow
					rotation.degree -= 270.0f;
					rotation.isRotatedPath = true;
				}
				break;

			case Type_Wave:
				type = 42;
				break;
			case Type_RectCallout:
				type = 78;
				break;

			case Type_OvalCallout:
				type = 80;
				break;

			case Type_BlockDoubleArrow:
				// Only angles strictly between 45 and 135 select the vertical code, with 90
				// removed from the rotation (100 becomes 10); any other angle, including 270,
				// keeps the horizontal code and the full angle.
				if (rotation.degree > 45.0f && rotation.degree < 135.0f) { // vertical
					type = 49;
					rotation.correction_angle = 270.0f; // originPath type : vertical
					rotation.degree -= 90.0f;
					rotation.isRotatedPath = true;
				} else { // horizontal
					type = 48;
				}
				break;

			case Type_FlowchartPredefinedProcess:
				type = 65;
				break;
			case Type_FlowchartDocument:
				type = 71;
				break;
			case Type_FlowchartCard:
				type = 68;
				break;
			case Type_FlowchartStoredData:
				type = 66;
				break;
			case Type_FlowchartDelay:
				type = 67;
				break;
			case Type_FlowchartTerminator:
				type = 64;
				break;

			case Type_Line:
			case Type_Connector_Straight:
			case Type_Connector_Elbow:
			case Type_Connector_Curved:
			case Type_DoubleArrow:
			case Type_Arrow:
			case Type_Unknown:
				break;

		}
		return type;
	}

	/**
	 * Replays recognizer path segments onto the SpenPath in order; segment types not matched here
	 * are skipped, and the argument order for each call follows the segment's x, x1 and x2 fields
	 * directly.
	 */
	private void convertPath(PathSegmentVector pathVector, SpenPath path) {
		for (int i = 0; i < pathVector.size(); i++) {
			PathSegment item = pathVector.get(i);
			int type = item.getType();

			if (type == PathSegment.TYPE_MOVETO) {
				path.moveTo(item.getX(), item.getY());
			} else if (type == PathSegment.TYPE_LINETO) {
				path.lineTo(item.getX(), item.getY());
			} else if (type == PathSegment.TYPE_QUADTO) {
				path.quadTo(item.getX(), item.getY(), item.getX1(), item.getY1());
			} else if (type == PathSegment.TYPE_CUBICTO) {
				path.cubicTo(item.getX(), item.getY(), item.getX1(), item.getY1(), item.getX2(), item.getY2());
			} else if (type == PathSegment.TYPE_ARCTO) {
				path.arcTo(item.getX(), item.getY(), item.getX1(), item.getY1(), item.getX2(), item.getY2());
			} else if (type == PathSegment.TYPE_CLOSE) {
				path.close();
			}
		}
	}

	/**
	 * Copies the bounds as left-top and right-bottom corners; createRecognizedObjectShape may
	 * later swap them.
	 */
	private void convertRect(ShapePath shapePath, RectF rect) {
		com.samsung.android.sdk.recognition.spenrecognitionshapeex.RectF recogRect = shapePath.getBounds();

		rect.left = recogRect.getLeftTop().getX();
		rect.top = recogRect.getLeftTop().getY();
		rect.right = recogRect.getRightBottom().getX();
		rect.bottom = recogRect.getRightBottom().getY();
	}

	/**
	 * Elbow connectors map to 1, curved connectors to 2, and every other type to 0.
	 */
	private int convertLineType(ShapePath.Type recogType) {
		int type = 0;
		switch (recogType) {
			case Type_Connector_Elbow:
				type = 1;
				break;

			case Type_Connector_Curved:
				type = 2;
				break;

			case Type_Line:
			case Type_Connector_Straight:
			case Type_DoubleArrow:
			case Type_Arrow:
				type = 0;
				break;

			default:
				break;
		}

		return type;
	}

	/**
	 * Only ArrowType_Angle produces a nonzero code (2); None and any other value give 0.
	 */
	private int convertArrowType(ShapePath.ArrowType arrowType) {
		int type = 0;
		switch (arrowType) {
			case ArrowType_Angle:
				type = 2;
				break;

			case ArrowType_None:
			default:
				break;
		}

		return type;
	}

	/**
	 * The end point comes from segment 1 for line, arrow and double arrow, so those paths need at
	 * least two segments; connectors use the last segment, and the curved connector takes that
	 * segment's x2 and y2. A plain Arrow gets an arrowhead only at its begin point. The default
	 * null is not reached from createRecognizedObject, which sends only these six types here.
	 */
	private SpenObjectLine createRecognizedObjectLine(ShapePath shapePath) {
		Log.d("Debug", "createRecognizedObjectLine()");

		SpenObjectLine newObjectLine;
		ShapePath.Type recogType = shapePath.getType();

		PathSegmentVector pathSegmentVector = shapePath.getPathSegments();
		int count = (int) pathSegmentVector.size();

		PointF startPoint = new PointF(pathSegmentVector.get(0).getX(), pathSegmentVector.get(0).getY());
		PointF endPoint = null;
		ShapePath.ArrowType beginPointType = ShapePath.ArrowType.ArrowType_None;
		ShapePath.ArrowType endPointType = ShapePath.ArrowType.ArrowType_None;

		switch (shapePath.getType()) {
			case Type_Line:
				endPoint = new PointF(pathSegmentVector.get(1).getX(), pathSegmentVector.get(1).getY());
				break;
			case Type_Arrow:
				beginPointType = ShapePath.ArrowType.ArrowType_Angle;
				endPoint = new PointF(pathSegmentVector.get(1).getX(), pathSegmentVector.get(1).getY());
				break;
			case Type_DoubleArrow:
				beginPointType = ShapePath.ArrowType.ArrowType_Angle;
				endPointType = ShapePath.ArrowType.ArrowType_Angle;
				endPoint = new PointF(pathSegmentVector.get(1).getX(), pathSegmentVector.get(1).getY());
				break;
			case Type_Connector_Straight:
				beginPointType = shapePath.getBeginPointType();
				endPointType = shapePath.getEndPointType();
				// The pre-decrement makes both get calls read the last segment, index size minus
				// one.
				endPoint = new PointF(pathSegmentVector.get(--count).getX(), pathSegmentVector.get(count).getY());
				break;

			case Type_Connector_Elbow:
				beginPointType = shapePath.getBeginPointType();
				endPointType = shapePath.getEndPointType();
				endPoint = new PointF(pathSegmentVector.get(--count).getX(), pathSegmentVector.get(count).getY());
				break;
			case Type_Connector_Curved:
				beginPointType = shapePath.getBeginPointType();
				endPointType = shapePath.getEndPointType();
				endPoint = new PointF(pathSegmentVector.get(--count).getX2(), pathSegmentVector.get(count).getY2());
				break;
			default:
				return null;
		}

		SpenLineColorEffect colorEffect = new SpenLineColorEffect();
		colorEffect.setSolidColor(mStrokeColor);
		SpenLineStyleEffect styleEffect = new SpenLineStyleEffect();
		// Width is fixed at 5 regardless of the source stroke, and both arrowheads get size
		// argument 0.
		styleEffect.setWidth(5.0f);
		styleEffect.setBeginArrow(convertArrowType(beginPointType), 0);
		styleEffect.setEndArrow(convertArrowType(endPointType), 0);
		newObjectLine = new SpenObjectLine(convertLineType(recogType), startPoint, endPoint);
		newObjectLine.setLineColorEffect(colorEffect);
		newObjectLine.setLineStyleEffect(styleEffect);

		Log.d("Debug", "recogType - " + recogType);
		Log.i("Debug", "start [" + startPoint.x + ", " + startPoint.y + "]");
		Log.i("Debug", "end [" + endPoint.x + ", " + endPoint.y + "]");
		Log.d("Debug", "begin arrow type = " + styleEffect.getBeginArrowType() + ", end arrow type = " + styleEffect
				.getEndArrowType());
		// Logged as Type_Line for every line-like result, after convertShapeType is never called
		// for lines.
		insertLog("RECOGNITION_TYPE","Type_Line");

		return newObjectLine;
	}


	/**
	 * convertShapeType must run before the flip check below, because it sets the code and may
	 * already rebase the angle for block arrows.
	 */
	private SpenObjectShape createRecognizedObjectShape(ShapePath shapePath) {
		ShapeRotationInfo rotation = new ShapeRotationInfo();
		rotation.degree = shapePath.getAngleOfShape();
		int type;
		type = convertShapeType(shapePath, rotation);

		PathSegmentVector pathSegmentVector = shapePath.getPathSegments();
		SpenPath path = new SpenPath();
		convertPath(pathSegmentVector, path);
		RectF rect = new RectF();
		convertRect(shapePath, rect);

		SpenLineColorEffect colorEffect = new SpenLineColorEffect();
		colorEffect.setSolidColor(mStrokeColor);
		SpenLineStyleEffect styleEffect = new SpenLineStyleEffect();
		styleEffect.setWidth(5.0f);

		// This set covers the codes convertShapeType gives basic polygons, ellipse, stars, cross,
		// L shape, chevron, donut and notched arrow; moon, heart, cube, cylinder, block arrows,
		// wave, callouts and flowchart codes are excluded.
		if (type == 11
				|| type == 1
				|| type == 4
				|| type == 13
				|| type == 17
				|| type == 18
				|| type == 19
				|| type == 2
				|| type == 7
				|| type == 35
				|| type == 8
				|| type == 9
				|| type == 3
				|| type == 63
				|| type == 6
				|| type == 12
				|| type == 10
				|| type == 60
			) {

			// upside-down shapes are flipped through the rect instead of rotated
			if (rotation.degree > 90 && rotation.degree < 270) {
				// Swapping both rect edges stands in for half a turn, so 180 is removed from the
				// angle; for example, 200 degrees becomes a swapped rect with rotation 20 and no
				// correction angle.
				float temp = rect.left;
				rect.left = rect.right;
				rect.right = temp;
				temp = rect.top;
				rect.top = rect.bottom;
				rect.bottom = temp;
				rotation.correction_angle = 0.f;
				rotation.degree -= 180;
				rotation.isRotatedPath = false;
			}
		} else if (type == 21) {
			// Only an exact 180 degrees is moved into the correction angle; any other moon angle
			// is passed through as rotation unchanged.
			if(rotation.degree == 180.0f) {
				rotation.correction_angle = 180.0f;
				rotation.degree = 0.0f;
				rotation.isRotatedPath = false;
			}
		}

		// The constructor receives the correction angle and path flag, while the remaining angle
		// is applied separately through setRotation.
		SpenObjectShape newObjectShape = new SpenObjectShape(type, path, rect, rotation.correction_angle, rotation.isRotatedPath);
		newObjectShape.setRotation(rotation.degree);
		newObjectShape.setLineColorEffect(colorEffect);
		newObjectShape.setLineStyleEffect(styleEffect);

		return newObjectShape;
	}

	/**
	 * Mutable carrier passed between convertShapeType and createRecognizedObjectShape;
	 * correction_angle and isRotatedPath go to the shape constructor and degree becomes its
	 * rotation.
	 */
	class ShapeRotationInfo {
		float correction_angle = 0.0f;
		float degree = 0.0f;
		boolean isRotatedPath = false; // false : originPath == renderPath    true : originPath != renderPath
	}

	/**
	 * Broadcasts one usage record of the given key and value, but only when the feature string
	 * compares equal to "TRUE"; that lookup happens once per process and is cached in the static
	 * flags. Every exception and Error is swallowed, so logging can never interrupt recognition.
	 */
	private static void insertLog(String extra,String value) {
		try {
			Context context = sWeakContext.get();
			// The context is held weakly, so it can be collected while handlers still exist;
			// logging is then skipped with a warning.
			if (context == null) {
				Log.w("SpenSdk", "Cannot log. lost context");
				return;
			}

			if (!sIsFeatureChecked) {
				FloatingFeatureWrapper featureWrapper = FloatingFeatureWrapper.create(context);
				sIsLogEnabled = "TRUE".equals(featureWrapper.getString("SEC_FLOATING_FEATURE_CONTEXTSERVICE_ENABLE_SURVEY_MODE"));
				sIsFeatureChecked = true;
			}

			if (sIsLogEnabled) {
				String feature = context.getPackageName() + "#" + sSdkVersionCode;

				ContentValues values = new ContentValues();
				values.put("app_id", "com.samsung.android.sdk.pen");
				values.put("feature", feature);
				values.put("extra", extra);
				values.put("value", value);

				Intent i = new Intent();
				i.setAction("com.samsung.android.providers.context.log.action.USE_APP_FEATURE_SURVEY");
				i.putExtra("data", values);
				i.setPackage("com.samsung.android.providers.context");
				context.sendBroadcast(i);

			}
		} catch (PlatformException e) {
		} catch (Exception | Error e) {
		}
	}


}
