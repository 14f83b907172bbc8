/*
 * Turns a recognised shape into one pen stroke inside a container. buildLayoutObject first tries
 * the straight-line path, which resamples each entry of the LinesFVector from e.a into evenly
 * spaced points and disables curves. If that path throws, it falls back to gathering every point
 * from the nested vectors that new e().a(points) returns, with curves enabled. Both paths give
 * each point pressure 1.0 and the current uptime, apply the base stroke style and tool type 0, and
 * return null when the engine yields nothing.
 */
package com.samsung.android.sdk.pen.recognition.preload;

import android.graphics.PointF;
import android.os.SystemClock;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.recognitionengine.LinesFVector;
import com.samsung.recognitionengine.RecognitionEngineJNI;
import com.samsung.recognitionengine.ShapeInfo;
import com.samsung.recognitionengine.a_2;
import com.samsung.recognitionengine.PointFVector;
import com.samsung.recognitionengine.e;
import com.samsung.recognitionengine.g;
import com.samsung.recognitionengine.z;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class NRRUnknownShapeStrokesBuilder extends NRRShapeStrokesBuilderBase {

    private static final float MIN_RECOGNITION_DISTANCE = 10.0f;
    private static final int LINEARIZE_ANGLE_CONSTANT = 30;
    private static final float SMALL_LINE_COEF = 0.25f;
    /**
     * Points inserted strictly between the two ends of each segment; with both ends each segment
     * contributes 16 points.
     */
    private static final int LINEARIZE_MIDDLE_POINT_COUNT = 14;
    /**
     * Added to the middle count and reduced by one to give the step divisor, 14 + 2 - 1 = 15.
     */
    private static final int CANVAS_DRAW_POINT_COUNT = 2;

    public NRRUnknownShapeStrokesBuilder(NRRPenSettings penSettings, ShapeInfo shapeInfo) {
        super(penSettings, shapeInfo);
    }

    public SpenObjectBase buildLayoutObject() {

        SpenObjectBase objectStroke;
        try{
            // Any exception here switches to the smoothed result, but a null return does not
            // trigger the fallback.
            objectStroke = getLinearizedObject();
        }catch (Exception e){
            objectStroke = getSmoothedObject();
        }
        return objectStroke;
    }

    private SpenObjectBase getLinearizedObject() {
        // The 30-degree angle is passed in radians, about 0.524, followed by the distance and
        // coefficient constants.
        LinesFVector shapeLines = e.a(mShapeInfo.getRecognizedPoints(),
                (float) Math.toRadians(LINEARIZE_ANGLE_CONSTANT), MIN_RECOGNITION_DISTANCE,
                SMALL_LINE_COEF);

        int shapeLineCount = (int) RecognitionEngineJNI.LinesFVector_size(shapeLines.swigCPtr, shapeLines);

        if (shapeLineCount == 0) {
            return null;
        }

        SpenObjectContainer strokeContainer = new SpenObjectContainer();

        SpenObjectStroke objectStroke = new SpenObjectStroke();

        // Three segments need 3 * 2 + 3 * 14 = 48 slots; the loop writes exactly 16 per segment,
        // so index ends at pointCount.
        int pointCount = shapeLineCount * 2 + shapeLineCount * LINEARIZE_MIDDLE_POINT_COUNT;
        PointF[] pointFs = new PointF[pointCount];
        float[] pressures = new float[pointCount];
        int[] timestamps = new int[pointCount];
        int index = 0;

        Arrays.fill(pressures, 1.0f);
        for (int i = 0; i < shapeLineCount; i++) {

            a_2 line = shapeLines.a(i);

            // Where a line ends away from where the next one starts, both are moved to meet at the
            // midpoint of the gap. Both stored copies are changed, and `line` is updated so this
            // pass uses the joined end.
            if (i + 1 < shapeLineCount) {
                // Only the following entry is compared, so the last entry is never joined back to
                // the first.
                a_2 nextLine = shapeLines.a(i + 1);
                // Join consecutive lines at the middle of the gap between them
                if (line.b().getX() != nextLine.a().getX()
                        || line.b().getY() != nextLine.a().getY()) {

                    // For an end at (10, 0) and a next start at (14, 4), both become (12, 2).
                    float midPointX = (nextLine.a().getX() + line.b().getX()) / 2f;
                    float midPointY = (nextLine.a().getY() + line.b().getY()) / 2f;
                    com.samsung.recognitionengine.PointF midPoint = new com.samsung.recognitionengine.PointF(midPointX,
                            midPointY);

                    line = new a_2(line.a(), midPoint);
                    shapeLines.a(i, line);

                    // Because the next entry is written back, iteration i + 1 reads the moved
                    // start when it resamples.
                    shapeLines.a(i + 1, new a_2(midPoint, nextLine.b()));
                }
            }

            // The point from a() is written first and the one from b() last, so segments follow
            // each other in stored order.
            float endX = line.a().getX();
            float endY = line.a().getY();

            pointFs[index] = new PointF(endX, endY);
            timestamps[index] = (int) SystemClock.uptimeMillis();
            index++;

            // For a segment from (0, 0) to (30, 15) the steps are 2 and 1, giving middle points
            // (2, 1) through (28, 14) before the end (30, 15).
            float xInterval = (line.b().getX() - line.a().getX()) / (LINEARIZE_MIDDLE_POINT_COUNT + CANVAS_DRAW_POINT_COUNT - 1);
            float yInterval = (line.b().getY() - line.a().getY()) / (LINEARIZE_MIDDLE_POINT_COUNT + CANVAS_DRAW_POINT_COUNT - 1);
            for (int j = 1; j <= LINEARIZE_MIDDLE_POINT_COUNT; j++) {

                float x = line.a().getX() + xInterval * j;
                float y = line.a().getY() + yInterval * j;

                pointFs[index] = new PointF(x, y);
                timestamps[index] = (int) SystemClock.uptimeMillis();
                index++;
            }

            endX = line.b().getX();
            endY = line.b().getY();

            pointFs[index] = new PointF(endX, endY);
            timestamps[index] = (int) SystemClock.uptimeMillis();
            index++;
        }
        objectStroke.setPoints(pointFs, pressures, timestamps);
        setStrokeStyle(objectStroke);
        objectStroke.setToolType(0);
        objectStroke.setCurveEnabled(false);
        strokeContainer.appendObject(objectStroke);

        return strokeContainer;
    }

    private SpenObjectBase getSmoothedObject() {
        PointFVector points = mShapeInfo.getRecognizedPoints();


        g smoothedStrokes = new e().a(points);
        int smoothedStrokesSize = (int) smoothedStrokes.a();
        // A zero count from a() returns null before any stroke or container is built.
        if (smoothedStrokesSize == 0) {
            return null;
        }

        SpenObjectContainer strokeContainer = new SpenObjectContainer();

        SpenObjectStroke objectStroke = new SpenObjectStroke();
        int pointCount = 0;
        // Each result from a(25L) is kept so the second pass copies exactly the points the first
        // pass counted, without calling it again.
        List<z> smoothedPointsList = new ArrayList<>(smoothedStrokesSize);
        for (int i = 0; i < smoothedStrokesSize; i++) {

            z smoothedPoints = smoothedStrokes.a(i).a(25L);

            smoothedPointsList.add(smoothedPoints);

            int strokeCount = (int) smoothedPoints.a();
            // The first pass only sums sizes so the arrays can be sized exactly before any point
            // is copied.
            for (int j = 0; j < strokeCount; j++) {
                pointCount += smoothedPoints.a(j).size();
            }
        }
        PointF[] pointFs = new PointF[pointCount];
        float[] pressures = new float[pointCount];
        int[] timestamps = new int[pointCount];
        Arrays.fill(pressures, 1.0f);
        int index = 0;
        // The second pass walks the stored results in the same order, so index ends at pointCount
        // and all points join one stroke.
        for (Object smoothedStroke : smoothedPointsList) {
            z vectorPoint = (z) smoothedStroke;
            int strokeCount = (int) vectorPoint.a();
            for (int i = 0; i < strokeCount; i++) {
                PointFVector points1 = vectorPoint.a(i);
                int pointNowCount = (int) points1.size();
                for (int j = 0; j < pointNowCount; j++) {
                    com.samsung.recognitionengine.PointF point = points1.get(j);
                    float endX = point.getX();
                    float endY = point.getY();

                    pointFs[index] = new PointF(endX, endY);
                    // Each point takes the current uptime, so points built in one call carry
                    // nearly equal timestamps.
                    timestamps[index] = (int) SystemClock.uptimeMillis();
                    index++;
                }
            }
        }
        objectStroke.setPoints(pointFs, pressures, timestamps);
        setStrokeStyle(objectStroke);
        objectStroke.setToolType(0);
        objectStroke.setCurveEnabled(true);
        strokeContainer.appendObject(objectStroke);

        return strokeContainer;
    }
}
