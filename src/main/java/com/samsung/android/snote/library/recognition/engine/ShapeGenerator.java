/*
 * Turns recognized shape groups into polylines. Each line becomes three points (start, midpoint,
 * end), each elliptic arc is sampled into 65 or 129 points, and each arrow-head decoration adds
 * two three-point strokes. Groups are kept in a static list that the constructor replaces, so a
 * ShapeGenerator must be constructed before addShape is called, and all instances share that list.
 * The line and arc helpers leave their endpoints in static fields, which generatePoints reads
 * right after to aim arrow heads; that call order must be kept, and concurrent calls would share
 * these fields.
 */
package com.samsung.android.snote.library.recognition.engine;

import android.graphics.PointF;

import com.samsung.android.snote.library.log.Logger;
import com.zensatro.myscript.shape.DecorationType;
import com.zensatro.myscript.shape.ShapeDecoratedEllipticArcData;
import com.zensatro.myscript.shape.ShapeDecoratedLineData;
import com.zensatro.myscript.shape.ShapeEllipticArcData;
import com.zensatro.myscript.shape.ShapeLineData;
import com.zensatro.myscript.shape.ShapePointData;

import java.util.ArrayList;

/**
 * <p>Class for generating points of Lines and Arcs.</p>
 *
 */
public final class ShapeGenerator {

	/**
	 * Shared by all instances; null until the first constructor call.
	 */
	private static ArrayList<ShapeGroup> shapes;

	/**
	 * Scratch endpoints written by addLinePoints and addArcPoints and read by the arrow-head code
	 * in generatePoints; only arcs set the two neighbor points.
	 */
	private static PointF startPoint  = new PointF(0.0f, 0.0f);
	private static PointF startNeighbor = new PointF(0.0f, 0.0f);
	private static PointF endNeighbor   = new PointF(0.0f, 0.0f);
	private static PointF endPoint    = new PointF(0.0f, 0.0f);

	public ShapeGenerator() {
		shapes = new ArrayList<ShapeGroup>();
	}

	/**
	 * Add shape to the shape list
	 *
	 * @param tmp
	 */
	public static void addShape(ShapeGroup tmp) {
		shapes.add(tmp);
	}

	/**
	 * Generate PointF Arrays from each ShapeGroup and add them.
	 *
	 * @param curves
	 */
	public final void generatePoints(ArrayList<PointF[]> curves) {
		// The list is not cleared here, so a second call emits the same groups into curves again.
		for (ShapeGroup tmp : shapes) {

			if (tmp.getLines() != null) {
				for (ShapeLineData line : tmp.getLines()) {
					addLinePoints(curves, line);
				}
			}

			if (tmp.arc != null) {
				addArcPoints(curves, tmp.arc);
			}

			if (tmp.decoratedLines != null) {
                    for (ShapeDecoratedLineData decLine : tmp.decoratedLines) {
                        addLinePoints(curves, decLine.getLine());

                        // At each decorated end, the head points back along the line: at P1 toward
                        // P2 and at P2 toward P1, using the endpoints just stored by
                        // addLinePoints.
                        if (decLine.getP1Decoration().equals(DecorationType.ARROW_HEAD)) {
                            addArrowHead(curves, startPoint.x, startPoint.y, angleBetween(startPoint, endPoint));
                        }

                        if (decLine.getP2Decoration().equals(DecorationType.ARROW_HEAD)) {
                            addArrowHead(curves, endPoint.x, endPoint.y, angleBetween(endPoint, startPoint));
                        }
                    }
			}

			if (tmp.decoratedArc != null) {
                    ShapeDecoratedEllipticArcData decArc = tmp.decoratedArc;
                    addArcPoints(curves, decArc.getArc());

                    //if arrow head, show it.
                    if (decArc.getFirstDecoration().equals(DecorationType.ARROW_HEAD)) {
                        // Arc heads take their direction from the adjacent sample rather than the
                        // far end, so they follow the curve near each end.
                        addArrowHead(curves, startPoint.x, startPoint.y, angleBetween(startPoint, startNeighbor));
                    }
                    if (decArc.getLastDecoration().equals(DecorationType.ARROW_HEAD)) {
                        addArrowHead(curves, endPoint.x, endPoint.y, angleBetween(endPoint, endNeighbor));
                    }
			}

            // Ends each group's output with a one-element array holding null, even when the group
            // added no curves.
            curves.add(new PointF[1]);
		}
	}

	private static float angleBetween(PointF p1, PointF p2) {
		final float dx = (p2.x - p1.x);
		final float dy = (p2.y - p1.y);
		// Angle in radians of the vector from p1 to p2, in the range -π to π; for example, (0,0)
		// to (0,10) gives π/2.
		return (float) Math.atan2(dy, dx);
	}

	/**
	 * <p>Generate start, middle and end point of line.</p>
	 *
	 * @param curves
	 * @param line
	 */
	private static void addLinePoints(ArrayList<PointF[]> curves,
			ShapeLineData line) {
		final PointF[] points = {
			new PointF(),
			new PointF(),
			new PointF()
		};

		final ShapePointData start = line.getP1();
		final ShapePointData end   = line.getP2();

		points[0].set(start.getX(), start.getY());
		// Midpoint of the two ends; for example, (0,0) and (10,4) give (5,2).
		points[1].set((start.getX() + end.getX()) / 2.0f,(start.getY() + end.getY()) / 2.0f);
		points[2].set(end.getX(), end.getY());

		curves.add(points);

		// Stores references to the same PointF objects that were just added to curves.
		startPoint = points[0];
		endPoint   = points[2];
	}

	/**
	 * <p>Generate PointF[] Points of Arc</p>
	 *
	 * @param curves
	 * @param arc
	 */
	private static void addArcPoints(ArrayList<PointF[]> curves,
			ShapeEllipticArcData arc) {
		final ShapePointData centerArc = arc.getCenter();
		final float centerX		= centerArc.getX();
		final float centerY		= centerArc.getY();
		final float minRadius	 = arc.getMinRadius();
		final float maxRadius	 = arc.getMaxRadius();
		final float orientation = arc.getOrientation();
		final float startAngle = arc.getStartAngle();
		final float sweepAngle = arc.getSweepAngle();

		int stoneCount = 64;

		// Radii and sweep decide the sample density. Radii 500 and 1000 with sweep 2 give 3000,
		// which is not above the limit, so 64 steps are used; sweep 2.1 gives 3150 and 128 steps.
		float tempSize = (minRadius + maxRadius) * Math.abs(sweepAngle);

		if (tempSize > 3000) {
			stoneCount = 128;
		}

		Logger.verbose("recognition-ShapeGenerator", "stoneCount = " + stoneCount);

		float increment = (sweepAngle / (float) stoneCount);
		final PointF[] points = new PointF[stoneCount + 1];
		// stoneCount steps need stoneCount + 1 points, so the first lies at startAngle and the
		// last at startAngle + sweepAngle.
		for (int i = 0; i < stoneCount + 1; i++) {
			final float angle = i * increment + startAngle;

			// Point on an ellipse with semi-axes maxRadius and minRadius, rotated by orientation
			// about the center; with orientation 0 this reduces to (cx + max·cos a, cy + min·sin
			// a).
			final float x = (float) (centerX + maxRadius * Math.cos(angle) * Math.cos(orientation) - minRadius * Math.sin(angle) * Math.sin(orientation));
			final float y = (float) (centerY + maxRadius * Math.cos(angle) * Math.sin(orientation) + minRadius * Math.sin(angle) * Math.cos(orientation));

			points[i] = new PointF(x, y);
		}

		curves.add(points);

		// update the global position of point for displaying arrowhead if needed
		startPoint    = points[0];
		// The neighbors are the second and second-to-last samples, used to aim arc arrow heads.
		startNeighbor = points[1];
		endNeighbor   = points[stoneCount - 1];
		endPoint      = points[stoneCount];
	}

	/**
	 * <p>Generate PointF[] Points of arrow head.</p>
	 *
	 * @param curves
	 * @param x
	 * @param y
	 * @param angle
	 */
	private static void addArrowHead(ArrayList<PointF[]> curves, float x, float y, float angle) {
		// Each head is two strokes of length 25 at ±π/8 around angle; at (0,0) with angle 0, they
		// end near (23.10, 9.57) and (23.10, -9.57).
		final float theta = (float) (Math.PI / 8.0f);
		final float size = 25.0f;

		// draw the arrow part
		final PointF[] arrowPart1 = new PointF[3];

		final float arrowEndX1 = (float) Math.cos(angle + theta) * size + x;
		final float arrowEndY1 = (float) Math.sin(angle + theta) * size + y;
		arrowPart1[0] = new PointF(x, y);
		// Each stroke carries a midpoint, so it has the same three-point form as a line from
		// addLinePoints.
		arrowPart1[1] = new PointF((x + arrowEndX1) / 2.0f, (y + arrowEndY1) / 2.0f);
		arrowPart1[2] = new PointF(arrowEndX1, arrowEndY1);
		curves.add(arrowPart1);

		final PointF[] arrowPart2 = new PointF[3];

		final float arrowEndX2 = (float) Math.cos(angle - theta) * size + x;
		final float arrowEndY2 = (float) Math.sin(angle - theta) * size + y;
		arrowPart2[0] = new PointF(x, y);
		arrowPart2[1] = new PointF((x + arrowEndX2) / 2.0f, (y + arrowEndY2) / 2.0f);
		arrowPart2[2] = new PointF(arrowEndX2, arrowEndY2);
		curves.add(arrowPart2);
	}

}
