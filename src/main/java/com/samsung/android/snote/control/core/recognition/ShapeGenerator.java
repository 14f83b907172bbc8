/*
 * Turns the primitives of a list of Shape objects into polylines, each a PointF array, appended to
 * a caller-supplied list. generate walks every shape in insertion order. It draws lines as
 * three-point segments and arcs as sampled ellipses, then adds two short barbs at each decorated
 * end marked ARROW_HEAD. makeLine and makeArc record the endpoints they just produced in static
 * fields, and the arrow code reads those right afterwards to aim the barbs, so drawing must come
 * before the angle is computed. The shape list and the endpoint fields are static and therefore
 * shared by all instances.
 */
package com.samsung.android.snote.control.core.recognition;

import android.graphics.PointF;

import com.samsung.android.snote.control.core.common.Log;
import com.zensatro.myscript.shape.DecorationType;
import com.zensatro.myscript.shape.ShapeDecoratedEllipticArcData;
import com.zensatro.myscript.shape.ShapeDecoratedLineData;
import com.zensatro.myscript.shape.ShapeEllipticArcData;
import com.zensatro.myscript.shape.ShapeLineData;
import com.zensatro.myscript.shape.ShapePointData;

import java.util.ArrayList;
import java.util.Iterator;

public class ShapeGenerator {
    private static final String TAG = "recognition-ShapeGenerator";
    private static final float PI = 3.1415927F;
    /**
     * Static but reassigned by every constructor, so creating a new generator discards the shapes
     * added to any earlier one.
     */
    private static ArrayList<Shape> mShapeList;
    /**
     * Endpoint records written by makeLine and makeArc: makeLine sets only the first and last
     * point, while makeArc also sets the second point and the one before the last.
     */
    private static PointF mFirstPoint = new PointF(0.0F, 0.0F);
    private static PointF mSecondPoint = new PointF(0.0F, 0.0F);
    private static PointF mBeforeLastPoint = new PointF(0.0F, 0.0F);
    private static PointF mLastPoint = new PointF(0.0F, 0.0F);



    public ShapeGenerator() {
        mShapeList = new ArrayList();
    }

    public void addShape(Shape shape) {
        mShapeList.add(shape);
    }

    public void generate(ArrayList<PointF[]> resultPointsList) {
        Iterator<Shape> shapeIterator = mShapeList.iterator();

        while(shapeIterator.hasNext()) {
            Shape shape = shapeIterator.next();
            if(shape.getLines() != null) {
                ArrayList<ShapeLineData> lines = shape.getLines();
                Iterator<ShapeLineData> lineIterator = lines.iterator();

                while(lineIterator.hasNext()) {
                    ShapeLineData lineData = lineIterator.next();
                    this.makeLine(resultPointsList, lineData);
                }
            }

            float angle;
            if(shape.getArc() != null) {
                ShapeEllipticArcData arc = shape.getArc();
                this.makeArc(resultPointsList, arc);
            }

            if(shape.getDecoratedLines() != null) {
                ArrayList<ShapeDecoratedLineData> decoratedLines = shape.getDecoratedLines();
                Iterator<ShapeDecoratedLineData> decoratedLineIterator = decoratedLines.iterator();

                while(decoratedLineIterator.hasNext()) {
                    ShapeDecoratedLineData decoratedLine = decoratedLineIterator.next();
                    this.makeLine(resultPointsList, decoratedLine.getLine());
                    // The barb angle at P1 points from the line's start toward its end, so both
                    // barbs lie over the line and the head points outward at P1; the P2 case
                    // mirrors this.
                    if(decoratedLine.getP1Decoration().equals(DecorationType.ARROW_HEAD)) {
                        angle = this.getAngle(mFirstPoint, mLastPoint);
                        this.makeArrow(resultPointsList, mFirstPoint.x, mFirstPoint.y, angle);
                    }

                    if(decoratedLine.getP2Decoration().equals(DecorationType.ARROW_HEAD)) {
                        angle = this.getAngle(mLastPoint, mFirstPoint);
                        this.makeArrow(resultPointsList, mLastPoint.x, mLastPoint.y, angle);
                    }
                }
            }

            if(shape.getDecoratedArc() != null) {
                ShapeDecoratedEllipticArcData decoratedArc = shape.getDecoratedArc();
                this.makeArc(resultPointsList, decoratedArc.getArc());
                if(decoratedArc.getFirstDecoration().equals(DecorationType.ARROW_HEAD)) {
                    // For an arc the direction comes from the first two sample points, which
                    // approximates the tangent at the start; the last end uses the final two
                    // samples the same way.
                    angle = this.getAngle(mFirstPoint, mSecondPoint);
                    this.makeArrow(resultPointsList, mFirstPoint.x, mFirstPoint.y, angle);
                }

                if(decoratedArc.getLastDecoration().equals(DecorationType.ARROW_HEAD)) {
                    angle = this.getAngle(mLastPoint, mBeforeLastPoint);
                    this.makeArrow(resultPointsList, mLastPoint.x, mLastPoint.y, angle);
                }
            }

            // single-slot entry marks the end of a shape
            PointF[] separator = new PointF[1];
            // Its only element is null, and it is appended even for a shape that produced no
            // points.
            resultPointsList.add(separator);
        }

    }

    /**
     * Direction from p1 to p2 in radians via atan2, in the range -π to π; from (0,0) to (0,10) it
     * gives about 1.5708.
     */
    private float getAngle(PointF p1, PointF p2) {
        double dX = (double)(p2.x - p1.x);
        double dY = (double)(p2.y - p1.y);
        return (float)Math.atan2(dY, dX);
    }

    private void makeLine(ArrayList<PointF[]> resultPointsList, ShapeLineData shapeLine) {
        // Start, midpoint and end; a line from (0,0) to (10,4) yields (0,0), (5,2), (10,4).
        PointF[] longLineResults = new PointF[3];
        ShapePointData start_point = shapeLine.getP1();
        ShapePointData end_point = shapeLine.getP2();
        longLineResults[0] = new PointF(start_point.getX(), start_point.getY());
        longLineResults[1] = new PointF((start_point.getX() + end_point.getX()) / 2.0F, (start_point.getY() + end_point.getY()) / 2.0F);
        longLineResults[2] = new PointF(end_point.getX(), end_point.getY());
        resultPointsList.add(longLineResults);
        // The stored points are the same objects placed in the result array, not copies.
        mFirstPoint = longLineResults[0];
        mLastPoint = longLineResults[2];
    }

    private void makeArc(ArrayList<PointF[]> resultPointsList, ShapeEllipticArcData shapeArc) {
        ShapePointData center = shapeArc.getCenter();
        float centerX = center.getX();
        float centerY = center.getY();
        float minR = shapeArc.getMinRadius();
        float maxR = shapeArc.getMaxRadius();
        float r = shapeArc.getOrientation();
        float startAngle = shapeArc.getStartAngle();
        float sweepAngle = shapeArc.getSweepAngle();
        int stoneCount = 64;
        // Doubles the sample count for large arcs: a sweep of about 6.283 radians with radii
        // summing to 500 gives about 3141, which is over 3000, so 128 steps are used.
        if(Math.abs(sweepAngle) * (minR + maxR) > 3000.0F) {
            stoneCount = 128;
        }

        Log.e("recognition-ShapeGenerator", "stoneCount = " + stoneCount);
        float stone = sweepAngle / (float)stoneCount;
        // stoneCount + 1 points, so both the start angle and the end angle are included.
        PointF[] arcpoints = new PointF[stoneCount + 1];

        float angle;
        float x;
        for(int i = 0; i < stoneCount + 1; ++i) {
            angle = startAngle + (float)i * stone;
            // Parametric ellipse with semi-axes maxR and minR, rotated by the orientation r; with
            // r = 0 this reduces to centerX + maxR·cos(angle) and centerY + minR·sin(angle).
            x = (float)((double)centerX + (double)maxR * Math.cos((double)angle) * Math.cos((double)r) - (double)minR * Math.sin((double)angle) * Math.sin((double)r));
            float y = (float)((double)centerY + (double)maxR * Math.cos((double)angle) * Math.sin((double)r) + (double)minR * Math.sin((double)angle) * Math.cos((double)r));
            PointF p = new PointF(x, y);
            arcpoints[i] = p;
        }

        resultPointsList.add(arcpoints);
        mFirstPoint = arcpoints[0];
        mSecondPoint = arcpoints[1];
        // stoneCount is at least 64, so indices 1 and stoneCount - 1 always exist.
        mBeforeLastPoint = arcpoints[stoneCount - 1];
        mLastPoint = arcpoints[stoneCount];
    }

    private void makeArrow(ArrayList<PointF[]> resultPointsList, float x, float y, float angle) {
        PointF[] arrowPoints = new PointF[3];
        // Each barb is a 25-unit segment from (x, y), turned 0.3926991 radians to one side of
        // angle and then to the other. Like makeLine, each barb is stored as a three-point
        // polyline that includes its midpoint.
        float arrow_end_point_x = x + 25.0F * (float)Math.cos((double)(0.3926991F + angle));
        float arrow_end_point_y = y + 25.0F * (float)Math.sin((double)(0.3926991F + angle));
        arrowPoints[0] = new PointF(x, y);
        arrowPoints[1] = new PointF((x + arrow_end_point_x) / 2.0F, (y + arrow_end_point_y) / 2.0F);
        arrowPoints[2] = new PointF(arrow_end_point_x, arrow_end_point_y);
        resultPointsList.add(arrowPoints);
        arrowPoints = new PointF[3];
        arrow_end_point_x = x + 25.0F * (float)Math.cos((double)(angle - 0.3926991F));
        arrow_end_point_y = y + 25.0F * (float)Math.sin((double)(angle - 0.3926991F));
        arrowPoints[0] = new PointF(x, y);
        arrowPoints[1] = new PointF((x + arrow_end_point_x) / 2.0F, (y + arrow_end_point_y) / 2.0F);
        arrowPoints[2] = new PointF(arrow_end_point_x, arrow_end_point_y);
        resultPointsList.add(arrowPoints);
    }


}
