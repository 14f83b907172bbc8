/*
 * Converts a list of parsed path commands into an android.graphics.Path, shifting every absolute
 * coordinate by 4320 on each axis and then multiplying it by the caller's scale factors. buildPath
 * walks the entries in list order and dispatches each one by its command code to a private
 * handler. The handler re-parses the entry's numeric text into its own point or segment list, then
 * appends lines, curves, arcs or moves to the one Path being built. The handlers share state
 * through static fields: most write the pen position to currentX/currentY after drawing, and the
 * quarter-arc handlers read it as the start of each arc, so entries must be handled in their given
 * order. With no entries, a rectangle taken from the stage's coordinate size and origin is built
 * instead.
 */
package com.samsung.android.snote.control.core.pathbuilder;

import android.graphics.Path;
import android.graphics.RectF;

import com.samsung.android.snote.control.core.vml.shape.html.model.element.attrs.CoreAttributes;
import com.samsung.android.snote.control.core.vml.shape.html.model.element.attrs.ShapeAttributes;
import com.samsung.android.snote.control.core.path.command.AngleEllipse;
import com.samsung.android.snote.control.core.path.command.AngleEllipseData;
import com.samsung.android.snote.control.core.path.command.AngleEllipseToData;
import com.samsung.android.snote.control.core.path.command.ArcBounds;
import com.samsung.android.snote.control.core.path.command.ArcData;
import com.samsung.android.snote.control.core.path.command.ArcSegment;
import com.samsung.android.snote.control.core.path.command.ArcToData;
import com.samsung.android.snote.control.core.path.command.Arc;
import com.samsung.android.snote.control.core.path.command.ArcTo;
import com.samsung.android.snote.control.core.path.command.ClockwiseArcCommand;
import com.samsung.android.snote.control.core.path.command.CurveData;
import com.samsung.android.snote.control.core.path.command.CurveSegment;
import com.samsung.android.snote.control.core.path.command.CurveToCommand;
import com.samsung.android.snote.control.core.path.command.LineToCommand;
import com.samsung.android.snote.control.core.path.command.MoveToCommand;
import com.samsung.android.snote.control.core.path.command.NumberListParser;
import com.samsung.android.snote.control.core.path.command.PathEntry;
import com.samsung.android.snote.control.core.path.command.Quadraticbezier;
import com.samsung.android.snote.control.core.path.command.QuadrantXCommand;
import com.samsung.android.snote.control.core.path.command.QuadrantYCommand;
import com.samsung.android.snote.control.core.path.command.RCurveTo;
import com.samsung.android.snote.control.core.path.command.RLineTo;
import com.samsung.android.snote.control.core.path.command.RMoveTo;
import com.samsung.android.snote.control.core.path.command.VAngleEllipseTo;
import com.samsung.android.snote.control.core.path.command.VClockWiseArc;
import com.samsung.android.snote.control.core.vml.shape.html.model.element.type.Point2;
import com.samsung.android.snote.control.core.vml.shape.html.util.AngleConverter;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Has only static members; the six coordinate fields are shared by every call and reset at the
 * start of each buildPath, so after a call they describe only the path that call built.
 */
public final class ShapePathBuilder {
    /**
     * First nonzero scaled x reached by a move command during the last build; addMoveSegment
     * writes it only while it is still 0, and startY below follows the same rule for y.
     */
    public static float startX = 0.f;
    public static float startY = 0.f;
    /**
     * Pen position copied from currentX/currentY when buildPath finishes, i.e. where the last
     * command that tracks the pen left off; endY is its y partner.
     */
    public static float endX = 0.f;
    public static float endY = 0.f;
    /**
     * Running pen position in scaled output coordinates; absolute handlers overwrite it and
     * relative handlers add their scaled offsets to it.
     */
    public static float currentX = 0.f;
    public static float currentY = 0.f;

    /**
     * Returns a new Path built from entries, or a rectangle when entries is null or empty.
     * Absolute handlers are called with the literal 4320 as the translation on both axes, while
     * relative handlers receive only the scale, since an offset from the pen must not be shifted.
     * stage is dereferenced only in the empty case, so it must be non-null there.
     */
    public static Path buildPath(ArrayList<PathEntry> entries, float mapTX, float mapTY, float mapSX, float mapSY, float[] stageXRefs, float[] stageYRefs, CoreAttributes stage, ShapeAttributes shape) {
        // reset tracked coordinates
        endY = 0.f;
        endX = 0.f;
        startX = 0.f;
        startY = 0.f;
        // The starting pen position is where the point (0, 0) lands after the 4320 shift and the
        // scaling; for example mapSX = 0.5 gives currentX = 2160.
        currentX = (mapSX * 4320.0f);
        currentY = (mapSY * 4320.0f);
        Path path = new Path();
        if (entries != null && entries.size() > 0) {
            // parse pathEntries
            for (PathEntry entry : entries) {
                // Matching is case-insensitive, and compareToIgnoreCase throws on a null argument,
                // so every entry needs a command string; a code that matches no branch adds
                // nothing. Each branch casts entry.data to the type its handler expects, so a data
                // object of another type fails with a ClassCastException.
                String cmd = entry.cmd;
                if ("#019".compareToIgnoreCase(cmd) == 0) {
                    addQuadraticSegment((Quadraticbezier) entry.data, 4320.0f, 4320.0f, mapSX, mapSY, stageXRefs, stageYRefs, stage, shape, path);
                } else if ("#018".compareToIgnoreCase(cmd) == 0) {
                    addArcSegment((QuadrantYCommand) entry.data, 4320.0f, 4320.0f, mapSX, mapSY, stageXRefs, stageYRefs, stage, shape, path);
                } else if ("#017".compareToIgnoreCase(cmd) == 0) {
                    addReversedArcSegment((QuadrantXCommand) entry.data, 4320.0f, 4320.0f, mapSX, mapSY, stageXRefs, stageYRefs, stage, shape, path);
                } else if ("#016".compareToIgnoreCase(cmd) == 0) {
                    addEllipseSegment((VClockWiseArc) entry.data, 4320.0f, 4320.0f, mapSX, mapSY, stageXRefs, stageYRefs, stage, shape, path);
                } else if ("#015".compareToIgnoreCase(cmd) == 0) {
                    addOvalArcSegment((ClockwiseArcCommand) entry.data, 4320.0f, 4320.0f, mapSX, mapSY, stageXRefs, stageYRefs, stage, shape, path);
                } else if ("#014".compareToIgnoreCase(cmd) == 0) {
                    addCurveArcSegment((Arc) entry.data, 4320.0f, 4320.0f, mapSX, mapSY, stageXRefs, stageYRefs, stage, shape, path);
                } else if ("#013".compareToIgnoreCase(cmd) == 0) {
                    addCurveArcSegmentAlt((ArcTo) entry.data, 4320.0f, 4320.0f, mapSX, mapSY, stageXRefs, stageYRefs, stage, shape, path);
                } else if ("#012".compareToIgnoreCase(cmd) == 0) {
                    addScaledArcSegment((AngleEllipse) entry.data, 4320.0f, 4320.0f, mapSX, mapSY, stageXRefs, stageYRefs, stage, shape, path);
                } else if ("#011".compareToIgnoreCase(cmd) == 0) {
                    addArcListSegment((VAngleEllipseTo) entry.data, 4320.0f, 4320.0f, mapSX, mapSY, stageXRefs, stageYRefs, stage, shape, path);
                } else if ("#010".compareToIgnoreCase(cmd) == 0 ||
                    "#009".compareToIgnoreCase(cmd) == 0 ||
                    "#008".compareToIgnoreCase(cmd) == 0) { // do nothing...
                } else if ("#007".compareToIgnoreCase(cmd) == 0) {
                    // Closes the current contour back to its first point; currentX/currentY are
                    // not moved to that point.
                    path.close();
                } else if ("#006".compareToIgnoreCase(cmd) == 0) {
                    // Relative commands skip the translation because their values are offsets from
                    // the path's last point rather than positions.
                    addRelativeCubicSegment((RCurveTo) entry.data, mapSX, mapSY, stageXRefs, stageYRefs, stage, shape, path);
                } else if ("#005".compareToIgnoreCase(cmd) == 0) {
                    addRelativeLineSegment((RLineTo) entry.data, mapSX, mapSY, stageXRefs, stageYRefs, stage, shape, path);
                } else if ("#004".compareToIgnoreCase(cmd) == 0) {
                    addRelativeMoveSegment((RMoveTo) entry.data, mapSX, mapSY, stageXRefs, stageYRefs, stage, shape, path);
                } else if ("#003".compareToIgnoreCase(cmd) == 0) {
                    addCubicSegment((CurveToCommand) entry.data, 4320.0f, 4320.0f, mapSX, mapSY, stageXRefs, stageYRefs, stage, shape, path);
                } else if ("#002".compareToIgnoreCase(cmd) == 0) {
                    addLineSegment((LineToCommand) entry.data, 4320.0f, 4320.0f, mapSX, mapSY, stageXRefs, stageYRefs, stage, shape, path);
                } else if ("#001".compareToIgnoreCase(cmd) == 0) {
                    addMoveSegment((MoveToCommand) entry.data, 4320.0f, 4320.0f, mapSX, mapSY, stageXRefs, stageYRefs, stage, shape, path);
                }
            }
        } else {
            // no path entries: build a rectangle from the coordinate attributes
            path.moveTo(4320.f, 4320.f);
            // use stage attributes
            float cx = stage.coordSize.width;
            float cy = stage.coordSize.height;
            // The rectangle's top-left is the coordinate origin shifted by the same 4320 used for
            // path points, and its size is coordSize; both corners are then scaled. Example:
            // coordSize 1000 x 500, origin (0, 0) and scale 0.1 give the rectangle (432, 432) to
            // (532, 482).
            float tx = 4320.f + stage.coordOrigin.originX;
            float ty = 4320.f + stage.coordOrigin.originY;
            float sx = tx * mapSX;
            float sy = ty * mapSY;
            path.addRect(sx, sy, (cx + tx) * mapSX, (cy + ty) * mapSY, Path.Direction.CW);
            // The pen position becomes the scaled top-left corner, which is what endX/endY report
            // for this case.
            currentX = sx;
            currentY = sy;
        }
        // For the entry case this is wherever the last handler that updates currentX/currentY left
        // it; arc handlers that do not update it leave the earlier value in place.
        endX = currentX;
        endY = currentY;
        return path;
    }

    /**
     * Appends quadratic Bezier curves that all share one end point: every pair of numbers except
     * the last is a control point, and the last pair is the end. Each control point yields its own
     * quadTo to that same end point, so after the first curve the pen already sits at the end
     * point and any later curves start and finish there.
     */
    private static void addQuadraticSegment(Quadraticbezier qb, float mapTX, float mapTY, float mapSX, float mapSY, float[] stageXRefs, float[] stageYRefs, CoreAttributes stage, ShapeAttributes shape, Path path) {
        // parse data points
        if (qb.fullCmd != null && qb.fullCmd.length() > 0) {
            String s = qb.fullCmd;
            if (s != null && s.length() != 0) {
                // Clearing before re-parsing keeps a second build of the same entry from appending
                // duplicate points; when fullCmd is empty, the previously stored items and end are
                // drawn as they are.
                qb.items.clear();
                ArrayList<Float> list = new NumberListParser(s, -1).parseFloatListWithRefs(stageXRefs, stageYRefs, stage, shape);
                Iterator<Float> i = list.iterator();
                // limit is the count of parsed numbers and j counts how many have been read, so
                // the pair that brings j up to limit is the final one. Example: 6 numbers give two
                // control points in items and the pair at positions 5 and 6 as qb.end. Numbers are
                // read in pairs, so an odd count makes the second next() throw
                // NoSuchElementException.
                int limit = list.size();
                int j = 0;
                while (i.hasNext()) {
                    Point2 pt = new Point2();
                    pt.x = i.next();
                    j++;
                    pt.y = i.next();
                    j++;
                    if ((limit - j) == 0) {
                        qb.end = pt;
                    } else {
                        qb.items.add(pt);
                    }
                }
            }
        } // parse data points
        Iterator<Point2> qi = qb.items.iterator();
        // These locals shadow the static endX/endY fields; they hold the shifted, scaled end point
        // that every quadTo targets.
        float endX = (qb.end.x + mapTX) * mapSX;
        float endY = (qb.end.y + mapTY) * mapSY;
        while (qi.hasNext()) {
            Point2 pc = qi.next();
            float cx = (pc.x + mapTX) * mapSX;
            float cy = (pc.y + mapTY) * mapSY;
            path.quadTo(cx, cy, endX, endY);
        }
        // Even with no control points the pen position moves to the end point, though nothing is
        // drawn.
        currentX = endX;
        currentY = endY;
    }

    /**
     * Appends one quarter-ellipse per point, each running from the pen position to that point. On
     * even steps (n = 0, 2, ...) the ellipse is centred at (target x, start y) and on odd steps at
     * (start x, target y), with radii equal to the x and y distances between the two ends.
     * Successive arcs therefore turn alternately, and each starts where the previous one ended.
     */
    private static void addArcSegment(QuadrantYCommand arc, float mapTX, float mapTY, float mapSX, float mapSY, float[] stageXRefs, float[] stageYRefs, CoreAttributes stage, ShapeAttributes shape, Path path) {
        // parse arc data points
        if (arc.fullCmd != null && arc.fullCmd.length() > 0) {
            String s = arc.fullCmd;
            if (s != null && s.length() != 0) {
                arc.points.clear();
                ArrayList<Float> list = new NumberListParser(s, -1).parseFloatListWithRefs(stageXRefs, stageYRefs, stage, shape);
                Iterator<Float> fi = list.iterator();
                while (fi.hasNext()) {
                    Point2 pt = new Point2();
                    pt.x = fi.next();
                    pt.y = fi.next();
                    arc.points.add(pt);
                }
            }
        } // parse arc data points
        float l, t, r, b;
        int n = 0;
        int index = 0;
        for (Point2 pt : arc.points) {
            // These locals shadow the static endX/endY fields; they hold the start of this arc,
            // which is the pen position left by the previous command or arc.
            float endX = currentX;
            float endY = currentY;
            float controlX = (pt.x + mapTX) * mapSX;
            float controlY = (pt.y + mapTY) * mapSY;
            float ext, sweep, startAngle;
            // index: 0 = y increasing, 1 = y decreasing, 2 = x increasing, 3 = x decreasing
            if (n % 2 == 0) {
                index = endX > controlX ? 3 : 2;
                // On even steps sweep is 1 when x and y move in opposite directions and 0 when
                // they move the same way; odd steps invert that. If either coordinate is unchanged
                // both tests fail, so even steps pick 1 and odd steps 0, and ties in the index
                // test pick 2 on even steps and 0 on odd ones.
                sweep = ((endX < controlX && endY < controlY) || (endX > controlX && endY > controlY)) ? 0.f : 1.f;
            } else {
                index = endY > controlY ? 1 : 0;
                sweep = ((endX < controlX && endY < controlY) || (endX > controlX && endY > controlY)) ? 1.f : 0.f;
            }
            if (sweep != 0) {
                // positive (clockwise) quarter arc
                switch (index) {
                case 0:
                    l = endX - (controlX - endX);
                    t = endY;
                    r = controlX;
                    b = controlY - (endY - controlY);
                    ext = 90.f;
                    startAngle = 270.f;
                    break;
                case 1:
                    l = controlX;
                    t = controlY - (endY - controlY);
                    r = endX - (controlX - endX);
                    b = endY;
                    ext = 90.f;
                    startAngle = 90.f;
                    break;
                // Example: start (0, 100), target (100, 0) on an even step gives index 2 and sweep
                // 1, hence the box (0, 0, 200, 200), start angle 180 and extent 90, which in
                // Android's y-down system runs clockwise from (0, 100) to (100, 0).
                case 2:
                    l = endX;
                    t = controlY;
                    r = controlX - (endX - controlX);
                    b = endY - (controlY - endY);
                    ext = 90.f;
                    startAngle = 180.f;
                    break;
                case 3:
                    startAngle = 0.f;
                    l = controlX - (endX - controlX);
                    r = endX;
                    t = endY - (controlY - endY);
                    b = controlY;
                    ext = 90.f;
                    break;
                default:
                    t = 0.f;
                    b = 0.f;
                    l = 0.f;
                    r = 0.f;
                    ext = 90.f;
                    startAngle = 0.f;
                    break;
                }
            } else {
                // negative (counter-clockwise) quarter arc
                switch (index) {
                // When the ends differ on both axes, each case here assigns the corners so that
                // left < right and top < bottom for the directions that select it; the extent of
                // -90 runs the arc counter-clockwise from the start angle. Example: start (0, 0),
                // target (100, 100) on an even step gives index 2 and sweep 0, so case 2 builds
                // the box (0, -100, 200, 100) and sweeps from 180 back to 90, ending at (100,
                // 100).
                case 0:
                    l = controlX;
                    t = endY;
                    r = endX - (controlX - endX);
                    b = controlY - (endY - controlY);
                    ext = -90.f;
                    startAngle = 270.f;
                    break;
                case 1:
                    l = endX - (controlX - endX);
                    r = controlX;
                    t = controlY - (endY - controlY);
                    b = endY;
                    ext = -90.f;
                    startAngle = 90.f;
                    break;
                case 2:
                    t = endY - (controlY - endY);
                    b = controlY;
                    l = endX;
                    r = controlX - (endX - controlX);
                    ext = -90.f;
                    startAngle = 180.f;
                    break;
                case 3:
                    l = controlX - (endX - controlX);
                    r = endX;
                    t = controlY;
                    b = endY - (controlY - endY);
                    ext = -90.f;
                    startAngle = 0.f;
                    break;
                default:
                    t = 0.f;
                    b = 0.f;
                    l = 0.f;
                    r = 0.f;
                    ext = -90.f;
                    startAngle = 0.f;
                    break;
                }
            }
            // Path.arcTo without forceMoveTo joins the path's last point to the arc start with a
            // straight line if they differ; the pen then moves to the target so the next point's
            // arc starts there, and n++ switches the axis rule.
            RectF rectF = new RectF(l, t, r, b);
            path.arcTo(rectF, startAngle, ext);
            currentX = controlX;
            currentY = controlY;
            n++;
        }
    }

    /**
     * Same construction as addArcSegment, with the alternation starting on the other axis: even
     * steps use the y-based cases and centre the ellipse at (start x, target y), odd steps use the
     * x-based cases centred at (target x, start y). Example: start (0, 100), target (100, 0) on
     * the first step gives index 1 and sweep 0, so the box is (-100, -100, 100, 100) and the arc
     * sweeps from 90 to 0, reaching (100, 0).
     */
    private static void addReversedArcSegment(QuadrantXCommand arc, float mapTX, float mapTY, float mapSX, float mapSY, float[] stageXRefs, float[] stageYRefs, CoreAttributes stage, ShapeAttributes shape, Path path) {
        // parse arc data points
        if (arc.fullCmd != null && arc.fullCmd.length() > 0) {
            String s = arc.fullCmd;
            if (s != null && s.length() != 0) {
                arc.points.clear();
                ArrayList<Float> list = new NumberListParser(s, -1).parseFloatListWithRefs(stageXRefs, stageYRefs, stage, shape);
                Iterator<Float> fi = list.iterator();
                while (fi.hasNext()) {
                    Point2 pt = new Point2();
                    pt.x = fi.next();
                    pt.y = fi.next();
                    arc.points.add(pt);
                }
            }
        } // parse arc data points
        float l, t, r, b;
        int n = 0;
        int index = 0;
        for (Point2 pt : arc.points) {
            float endX = currentX;
            float endY = currentY;
            float controlX = (pt.x + mapTX) * mapSX;
            float controlY = (pt.y + mapTY) * mapSY;
            float ext, sweep, startAngle;
            // index: 0 = y increasing, 1 = y decreasing, 2 = x increasing, 3 = x decreasing
            if (n % 2 == 0) {
                index = endY > controlY ? 1 : 0;
                // The parity rule for sweep is swapped relative to addArcSegment, so on this
                // first-step branch same-direction moves give 1 and opposite-direction moves or an
                // unchanged coordinate give 0.
                sweep = ((endX < controlX && endY < controlY) || (endX > controlX && endY > controlY)) ? 1.f : 0.f;
            } else {
                index = endX > controlX ? 3 : 2;
                sweep = ((endX < controlX && endY < controlY) || (endX > controlX && endY > controlY)) ? 0.f : 1.f;
            }
            if (sweep != 0) {
                // positive (clockwise) quarter arc
                switch (index) {
                case 0:
                    l = endX - (controlX - endX);
                    t = endY;
                    r = controlX;
                    b = controlY - (endY - controlY);
                    ext = 90.f;
                    startAngle = 270.f;
                    break;
                case 1:
                    l = controlX;
                    t = controlY - (endY - controlY);
                    r = endX - (controlX - endX);
                    b = endY;
                    ext = 90.f;
                    startAngle = 90.f;
                    break;
                case 2:
                    l = endX;
                    t = controlY;
                    r = controlX - (endX - controlX);
                    b = endY - (controlY - endY);
                    ext = 90.f;
                    startAngle = 180.f;
                    break;
                case 3:
                    startAngle = 0.f;
                    l = controlX - (endX - controlX);
                    r = endX;
                    t = endY - (controlY - endY);
                    b = controlY;
                    ext = 90.f;
                    break;
                default:
                    t = 0.f;
                    b = 0.f;
                    l = 0.f;
                    r = 0.f;
                    ext = 90.f;
                    startAngle = 0.f;
                    break;
                }
            } else {
                // negative (counter-clockwise) quarter arc
                switch (index) {
                case 0:
                    l = controlX;
                    t = endY;
                    r = endX - (controlX - endX);
                    b = controlY - (endY - controlY);
                    ext = -90.f;
                    startAngle = 270.f;
                    break;
                case 1:
                    l = endX - (controlX - endX);
                    r = controlX;
                    t = controlY - (endY - controlY);
                    b = endY;
                    ext = -90.f;
                    startAngle = 90.f;
                    break;
                case 2:
                    t = endY - (controlY - endY);
                    b = controlY;
                    l = endX;
                    r = controlX - (endX - controlX);
                    ext = -90.f;
                    startAngle = 180.f;
                    break;
                case 3:
                    l = controlX - (endX - controlX);
                    r = endX;
                    t = controlY;
                    b = endY - (controlY - endY);
                    ext = -90.f;
                    startAngle = 0.f;
                    break;
                default:
                    t = 0.f;
                    b = 0.f;
                    l = 0.f;
                    r = 0.f;
                    ext = -90.f;
                    startAngle = 0.f;
                    break;
                }
            }
            RectF rectF = new RectF(l, t, r, b);
            path.arcTo(rectF, startAngle, ext);
            currentX = controlX;
            currentY = controlY;
            n++;
        }
    }

    /**
     * Appends elliptical arcs read as groups of eight numbers: bounding box, start point and end
     * point. Angles come from AngleConverter in shifted but unscaled space, while the box handed
     * to arcTo is scaled. The first group begins a new contour at its start point; later groups
     * are joined by arcTo from the previous arc's end. The count of numbers must be a multiple of
     * eight, or a next() call throws NoSuchElementException.
     */
    private static void addEllipseSegment(VClockWiseArc ellipse, float mapTX, float mapTY, float mapSX, float mapSY, float[] stageXRefs, float[] stageYRefs, CoreAttributes stage, ShapeAttributes shape, Path path) {
        // parse data points
        if (ellipse.fullCmd != null && ellipse.fullCmd.length() > 0) {
            String s = ellipse.fullCmd;
            if (s != null && s.length() != 0) {
                ellipse.items.clear();
                ArrayList<Float> list = new NumberListParser(s, -1).parseFloatListWithRefs(stageXRefs, stageYRefs, stage, shape);
                Iterator<Float > i = list.iterator();
                while (i.hasNext()) {
                    ArcBounds data = new ArcBounds(ellipse);
                    data.left = i.next();
                    data.top = i.next();
                    data.right = i.next();
                    data.bottom = i.next();
                    data.start.x = i.next();
                    data.start.y = i.next();
                    data.end.x = i.next();
                    data.end.y = i.next();
                    ellipse.items.add(data);
                }
            }
        } // parse data points
        boolean initialized = false;
        Iterator<ArcBounds> i = ellipse.items.iterator();
        while (i.hasNext()) {
            ArcBounds data = i.next();
            float l = (data.left + mapTX);
            float t = (data.top + mapTY);
            float r = (data.right + mapTX);
            float b = (data.bottom + mapTY);
            float sx = (data.start.x + mapTX);
            float sy = (data.start.y + mapTY);
            float ex = (data.end.x + mapTX);
            float ey = (data.end.y + mapTY);
            // rx and ry are the box's half-width and half-height, and (cx, cy) its centre, all
            // before scaling.
            float rx = (r - l) / 2;
            float ry = (b - t) / 2;
            float cx = (l + rx);
            float cy = (t + ry);
            // y offsets are scaled by rx so the angles below are parametric ellipse angles
            sx = (float)(rx * Math.cos(Math.acos(((sx - cx) / rx))) + cx);
            sy = (float)(rx * Math.sin(Math.asin(((sy - cy) / ry))) + cy);
            ex = (float)(rx * Math.cos(Math.acos(((ex - cx) / rx))) + cx);
            ey = (float)(rx * Math.sin(Math.asin(((ey - cy) / ry))) + cy);
            // sa is measured from (cx + rx, cy), the rightmost point of that circle; ea is
            // computed from the start point to the end point and passed to arcTo as the sweep, not
            // as an end angle. This handler passes true as the seventh argument, as
            // addOvalArcSegment does, while the two curve-arc handlers pass false.
            float sa = (float) AngleConverter.arcAngle((cx + rx), cy, cx, cy, sx, sy, true, 0, true);
            float ea = (float) AngleConverter.arcAngle(sx, sy, cx, cy, ex, ey, true, sa, false);
            // Only the box corners are scaled; the angles keep the values computed above.
            l = (data.left + mapTX) * mapSX;
            t = (data.top + mapTY) * mapSY;
            r = (data.right + mapTX) * mapSX;
            b = (data.bottom + mapTY) * mapSY;
            RectF rect = new RectF(l, t, r, b);
            // nEndX/nEndY hold the scaled start point and nStartX/nStartY the scaled end point.
            float nEndX = (data.start.x + mapTX) * mapSX;
            float nEndY = (data.start.y + mapTY) * mapSY;
            float nStartX = (data.end.x + mapTX) * mapSX;
            float nStartY = (data.end.y + mapTY) * mapSY;
            // Only the first group moves the pen, so one call produces a single contour of
            // connected arcs.
            if (!initialized) {
                path.moveTo(nEndX, nEndY);
                currentX = nEndX;
                currentY = nEndY;
                initialized = true;
            }
            // The pen is set to the scaled end point given in the data, which is where the next
            // group's arc is joined from.
            path.arcTo(rect, sa, ea);
            currentX = nStartX;
            currentY = nStartY;
        }
    }

    /**
     * Same arc construction as addEllipseSegment, but with no moveTo: even the first arc is
     * attached to the existing contour, with arcTo drawing a straight line from the path's last
     * point to the arc start when they differ.
     */
    private static void addOvalArcSegment(ClockwiseArcCommand oa, float mapTX, float mapTY, float mapSX, float mapSY, float[] stageXRefs, float[] stageYRefs, CoreAttributes stage, ShapeAttributes shape, Path path) {
        // parse data points
        if (oa.fullCmd != null && oa.fullCmd.length() > 0) {
            String s = oa.fullCmd;
            if (s != null && s.length() != 0) {
                oa.segments.clear();
                ArrayList<Float> list = new NumberListParser(s, -1).parseFloatListWithRefs(stageXRefs, stageYRefs, stage, shape);
                Iterator<Float > i = list.iterator();
                while (i.hasNext()) {
                    ArcSegment data = new ArcSegment(oa);
                    data.left = i.next();
                    data.top = i.next();
                    data.right = i.next();
                    data.bottom = i.next();
                    data.start.x = i.next();
                    data.start.y = i.next();
                    data.end.x = i.next();
                    data.end.y = i.next();
                    oa.segments.add(data);
                }
            }
        } // parse data points
        Iterator<ArcSegment> i = oa.segments.iterator();
        while (i.hasNext()) {
            ArcSegment data = i.next();
            float l = (data.left + mapTX);
            float t = (data.top + mapTY);
            float r = (data.right + mapTX);
            float b = (data.bottom + mapTY);
            float sx = (data.start.x + mapTX);
            float sy = (data.start.y + mapTY);
            float ex = (data.end.x + mapTX);
            float ey = (data.end.y + mapTY);
            float rx = (r - l) / 2;
            float ry = (b - t) / 2;
            float cx = (l + rx);
            float cy = (t + ry);
            // y offsets are scaled by rx so the angles below are parametric ellipse angles
            sx = (float)(rx * Math.cos(Math.acos(((sx - cx) / rx))) + cx);
            sy = (float)(rx * Math.sin(Math.asin(((sy - cy) / ry))) + cy);
            ex = (float)(rx * Math.cos(Math.acos(((ex - cx) / rx))) + cx);
            ey = (float)(rx * Math.sin(Math.asin(((ey - cy) / ry))) + cy);
            float sa = (float) AngleConverter.arcAngle((cx + rx), cy, cx, cy, sx, sy, true, 0, true);
            float ea = (float) AngleConverter.arcAngle(sx, sy, cx, cy, ex, ey, true, sa, false);
            l = (data.left + mapTX) * mapSX;
            t = (data.top + mapTY) * mapSY;
            r = (data.right + mapTX) * mapSX;
            b = (data.bottom + mapTY) * mapSY;
            RectF rect = new RectF(l, t, r, b);
            // Only the end point is scaled here because no initial move to the start point is
            // made.
            float nStartX = (data.end.x + mapTX) * mapSX;
            float nStartY = (data.end.y + mapTY) * mapSY;
            path.arcTo(rect, sa, ea);
            currentX = nStartX;
            currentY = nStartY;
        }
    }

    /**
     * Same as addEllipseSegment, starting a new contour at the first group's start point, except
     * that false is passed as the seventh argument when the sweep is computed.
     */
    private static void addCurveArcSegment(Arc arc, float mapTX, float mapTY, float mapSX, float mapSY, float[] stageXRefs, float[] stageYRefs, CoreAttributes stage, ShapeAttributes shape, Path path) {
        // parse data points
        if (arc.fullCmd != null && arc.fullCmd.length() > 0) {
            String s = arc.fullCmd;
            if (s != null && s.length() != 0) {
                arc.items.clear();
                ArrayList<Float> list = new NumberListParser(s, -1).parseFloatListWithRefs(stageXRefs, stageYRefs, stage, shape);
                Iterator<Float > i = list.iterator();
                while (i.hasNext()) {
                    ArcData data = new ArcData(arc);
                    data.left = i.next();
                    data.top = i.next();
                    data.right = i.next();
                    data.bottom = i.next();
                    data.start.x = i.next();
                    data.start.y = i.next();
                    data.end.x = i.next();
                    data.end.y = i.next();
                    arc.items.add(data);
                }
            }
        } // parse data points
        boolean initialized = false;
        Iterator<ArcData> i = arc.items.iterator();
        while (i.hasNext()) {
            ArcData data = i.next();
            float l = (data.left + mapTX);
            float t = (data.top + mapTY);
            float r = (data.right + mapTX);
            float b = (data.bottom + mapTY);
            float sx = (data.start.x + mapTX);
            float sy = (data.start.y + mapTY);
            float ex = (data.end.x + mapTX);
            float ey = (data.end.y + mapTY);
            float rx = (r - l) / 2;
            float ry = (b - t) / 2;
            float cx = (l + rx);
            float cy = (t + ry);
            // y offsets are scaled by rx so the angles below are parametric ellipse angles
            sx = (float)(rx * Math.cos(Math.acos(((sx - cx) / rx))) + cx);
            sy = (float)(rx * Math.sin(Math.asin(((sy - cy) / ry))) + cy);
            ex = (float)(rx * Math.cos(Math.acos(((ex - cx) / rx))) + cx);
            ey = (float)(rx * Math.sin(Math.asin(((ey - cy) / ry))) + cy);
            float sa = (float) AngleConverter.arcAngle((cx + rx), cy, cx, cy, sx, sy, true, 0, true);
            // The false here is the only difference in the angle step from addEllipseSegment.
            float ea = (float) AngleConverter.arcAngle(sx, sy, cx, cy, ex, ey, false, sa, false);
            l = (data.left + mapTX) * mapSX;
            t = (data.top + mapTY) * mapSY;
            r = (data.right + mapTX) * mapSX;
            b = (data.bottom + mapTY) * mapSY;
            RectF rect = new RectF(l, t, r, b);
            float nEndX = (data.start.x + mapTX) * mapSX;
            float nEndY = (data.start.y + mapTY) * mapSY;
            float nStartX = (data.end.x + mapTX) * mapSX;
            float nStartY = (data.end.y + mapTY) * mapSY;
            if (!initialized) {
                path.moveTo(nEndX, nEndY);
                currentX = nEndX;
                currentY = nEndY;
                initialized = true;
            }
            path.arcTo(rect, sa, ea);
            currentX = nStartX;
            currentY = nStartY;
        }
    }

    /**
     * Same as addOvalArcSegment, joining the first arc to the existing contour, except that false
     * is passed as the seventh argument when the sweep is computed, as in addCurveArcSegment.
     */
    private static void addCurveArcSegmentAlt(ArcTo arc, float mapTX, float mapTY, float mapSX, float mapSY, float[] stageXRefs, float[] stageYRefs, CoreAttributes stage, ShapeAttributes shape, Path path) {
        // parse data points
        if (arc.fullCmd != null && arc.fullCmd.length() > 0) {
            String s = arc.fullCmd;
            if (s != null && s.length() != 0) {
                arc.items.clear();
                ArrayList<Float> list = new NumberListParser(s, -1).parseFloatListWithRefs(stageXRefs, stageYRefs, stage, shape);
                Iterator<Float > i = list.iterator();
                while (i.hasNext()) {
                    ArcToData data = new ArcToData(arc);
                    data.left = i.next();
                    data.top = i.next();
                    data.right = i.next();
                    data.bottom = i.next();
                    data.start.x = i.next();
                    data.start.y = i.next();
                    data.end.x = i.next();
                    data.end.y = i.next();
                    arc.items.add(data);
                }
            }
        } // parse data points
        Iterator<ArcToData> i = arc.items.iterator();
        while (i.hasNext()) {
            ArcToData draw = i.next();
            float l = (draw.left + mapTX);
            float t = (draw.top + mapTY);
            float r = (draw.right + mapTX);
            float b = (draw.bottom + mapTY);
            float sx = (draw.start.x + mapTX);
            float sy = (draw.start.y + mapTY);
            float ex = (draw.end.x + mapTX);
            float ey = (draw.end.y + mapTY);
            float rx = (r - l) / 2;
            float ry = (b - t) / 2;
            float cx = (l + rx);
            float cy = (t + ry);
            // y offsets are scaled by rx so the angles below are parametric ellipse angles
            sx = (float)(rx * Math.cos(Math.acos(((sx - cx) / rx))) + cx);
            sy = (float)(rx * Math.sin(Math.asin(((sy - cy) / ry))) + cy);
            ex = (float)(rx * Math.cos(Math.acos(((ex - cx) / rx))) + cx);
            ey = (float)(rx * Math.sin(Math.asin(((ey - cy) / ry))) + cy);
            float sa = (float) AngleConverter.arcAngle((cx + rx), cy, cx, cy, sx, sy, true, 0, true);
            // As in addCurveArcSegment, false is passed here, which separates this handler from
            // addOvalArcSegment.
            float ea = (float) AngleConverter.arcAngle(sx, sy, cx, cy, ex, ey, false, sa, false);
            l = (draw.left + mapTX) * mapSX;
            t = (draw.top + mapTY) * mapSY;
            r = (draw.right + mapTX) * mapSX;
            b = (draw.bottom + mapTY) * mapSY;
            RectF rect = new RectF(l, t, r, b);
            float nStartX = (draw.end.x + mapTX) * mapSX;
            float nStartY = (draw.end.y + mapTY) * mapSY;
            path.arcTo(rect, sa, ea);
            currentX = nStartX;
            currentY = nStartY;
        }
    }

    /**
     * Appends elliptical arcs read as groups of six numbers: centre, half-width, half-height,
     * start angle and end angle, with both angle values divided by 65536. The box is the shifted,
     * scaled centre plus or minus the scaled sizes. Example: centre (0, 0), size (100, 50) and
     * scale 1 give the box (4220, 4270, 4420, 4370). currentX/currentY are left as they were.
     */
    private static void addScaledArcSegment(AngleEllipse arc, float mapTX, float mapTY, float mapSX, float mapSY, float[] stageXRefs, float[] stageYRefs, CoreAttributes stage, ShapeAttributes shape, Path path) {
        // parse data points
        if (arc.fullCmd != null && arc.fullCmd.length() > 0) {
            String s = arc.fullCmd;
            if (s != null && s.length() != 0) {
                arc.items.clear();
                ArrayList<Float> list = new NumberListParser(s, -1).parseFloatListWithRefs(stageXRefs, stageYRefs, stage, shape);
                Iterator<Float> i = list.iterator();
                while (i.hasNext()) {
                    AngleEllipseData data = new AngleEllipseData(arc);
                    data.center.x = i.next();
                    data.center.y = i.next();
                    data.size.width = i.next();
                    data.size.height = i.next();
                    // Example: a raw value of 131072 becomes 2 after the division.
                    data.startAngle = i.next() / 65536.f;
                    data.endAngle = i.next() / 65536.f;
                    arc.items.add(data);
                }
            }
        } // parse data points
        Iterator<AngleEllipseData> i = arc.items.iterator();
        while (i.hasNext()) {
            AngleEllipseData data = i.next();
            float l = (data.center.x + mapTX) * mapSX;
            float t = (data.center.y + mapTY) * mapSY;
            float rx = data.size.width * mapSX;
            float ry = data.size.height * mapSY;
            RectF rect = new RectF(l - rx, t - ry, l + rx, t + ry);
            float sa = data.startAngle;
            float ea = data.endAngle;
            // The end value is negated and used as the sweep, so positive input values sweep
            // counter-clockwise in Android's y-down system; the start angle is used unchanged.
            ea = -ea;
            path.arcTo(rect, sa, ea);
        }
    }

    /**
     * Same as addScaledArcSegment, building the box from centre and sizes and negating the end
     * value into the sweep, but the angle values are used exactly as parsed; currentX/currentY are
     * likewise left unchanged.
     */
    private static void addArcListSegment(VAngleEllipseTo arcs, float mapTX, float mapTY, float mapSX, float mapSY, float[] stageXRefs, float[] stageYRefs, CoreAttributes stage, ShapeAttributes shape, Path path) {
        // parse data points
        if (arcs.fullCmd != null && arcs.fullCmd.length() > 0) {
            String s = arcs.fullCmd;
            if (s != null && s.length() != 0) {
                arcs.items.clear();
                ArrayList<Float> list = new NumberListParser(s, -1).parseFloatListWithRefs(stageXRefs, stageYRefs, stage, shape);
                Iterator<Float> i = list.iterator();
                while (i.hasNext()) {
                    AngleEllipseToData data = new AngleEllipseToData(arcs);
                    data.center.x = i.next();
                    data.center.y = i.next();
                    data.size.width = i.next();
                    data.size.height = i.next();
                    // Unlike addScaledArcSegment, no division by 65536 is applied to either angle.
                    data.startAngle = i.next();
                    data.endAngle = i.next();
                    arcs.items.add(data);
                }
            }
        } // parse data points
        Iterator<AngleEllipseToData> i = arcs.items.iterator();
        while (i.hasNext()) {
            AngleEllipseToData data = i.next();
            float l = (data.center.x + mapTX) * mapSX;
            float t = (data.center.y + mapTY) * mapSY;
            float rx = data.size.width * mapSX;
            float ry = data.size.height * mapSY;
            RectF rect = new RectF(l - rx, t - ry, l + rx, t + ry);
            float sa = data.startAngle;
            float ea = data.endAngle;
            ea = -ea;
            path.arcTo(rect, sa, ea);
        }
    }

    /**
     * Appends relative cubic curves read as groups of six numbers, two controls and an end, each
     * an offset from the path's last point. Values are scaled but not shifted, and the pen
     * advances by the end offset only. Example: currentX 100, end.x 40 and mapSX 0.5 give an x
     * offset of 20 and a new currentX of 120.
     */
    private static void addRelativeCubicSegment(RCurveTo curve, float mapSX, float mapSY, float[] stageXRefs, float[] stageYRefs, CoreAttributes stage, ShapeAttributes shape, Path path) {
        // parse cubic curve data points
        if (curve.fullCmd != null && curve.fullCmd.length() > 0) {
            String s = curve.fullCmd;
            if (s != null && s.length() != 0) {
                curve.items.clear();
                ArrayList<Float> list = new NumberListParser(s, -1).parseFloatListWithRefs(stageXRefs, stageYRefs, stage, shape);
                Iterator<Float > i = list.iterator();
                while (i.hasNext()) {
                    CurveData data = new CurveData();
                    data.control1.x = i.next();
                    data.control1.y = i.next();
                    data.control2.x = i.next();
                    data.control2.y = i.next();
                    data.end.x = i.next();
                    data.end.y = i.next();
                    curve.items.add(data);
                }
            }
        } // parse cubic curve data points
        Iterator<CurveData> i = curve.items.iterator();
        while (i.hasNext()) {
            CurveData data = i.next();
            float c1x = data.control1.x * mapSX;
            float c1y = data.control1.y * mapSY;
            float c2x = data.control2.x * mapSX;
            float c2y = data.control2.y * mapSY;
            float nx = data.end.x * mapSX;
            float ny = data.end.y * mapSY;
            path.rCubicTo(c1x, c1y, c2x, c2y, nx, ny);
            // Only the end offset moves the pen; the controls shape the curve but do not change
            // the position.
            currentX = currentX + nx;
            currentY = currentY + ny;
        }
    }

    /**
     * Appends relative lines, one per pair of numbers. Example: pen (100, 50), pair (40, -20) and
     * scale 0.5 give rLineTo(20, -10) and a pen of (120, 40). A second pair is offset from that
     * new point, because both rLineTo and the pen update chain.
     */
    private static void addRelativeLineSegment(RLineTo line, float mapSX, float mapSY, float[] stageXRefs, float[] stageYRefs, CoreAttributes stage, ShapeAttributes shape, Path path) {
        // parse relative line data points
        if (line.fullCmd != null && line.fullCmd.length() > 0) {
            String s = line.fullCmd;
            if (s != null && s.length() != 0) {
                line.items.clear();
                ArrayList<Float> list = new NumberListParser(s, -1).parseFloatListWithRefs(stageXRefs, stageYRefs, stage, shape);
                Iterator<Float > i = list.iterator();
                while (i.hasNext()) {
                    Point2 pt = new Point2();
                    pt.x = i.next();
                    pt.y = i.next();
                    line.items.add(pt);
                }
            }
        } // parse relative line data points
        Iterator<Point2> i = line.items.iterator();
        while (i.hasNext()) {
            Point2 pt = i.next();
            float nx = (pt.x * mapSX);
            float ny = (pt.y * mapSY);
            path.rLineTo(nx, ny);
            currentX = currentX + nx;
            currentY = currentY + ny;
        }
    }

    /**
     * Each pair starts a new contour offset from the path's last point; startX/startY are not
     * touched here, unlike in addMoveSegment.
     */
    private static void addRelativeMoveSegment(RMoveTo move, float mapSX, float mapSY, float[] stageXRefs, float[] stageYRefs, CoreAttributes stage, ShapeAttributes shape, Path path) {
        // parse relative move data points
        if (move.fullCmd != null && move.fullCmd.length() > 0) {
            String s = move.fullCmd;
            if (s != null && s.length() != 0) {
                move.items.clear();
                ArrayList<Float> list = new NumberListParser(s, -1).parseFloatListWithRefs(stageXRefs, stageYRefs, stage, shape);
                Iterator<Float> i = list.iterator();
                while (i.hasNext()) {
                    Point2 pt = new Point2();
                    pt.x = i.next();
                    pt.y = i.next();
                    move.items.add(pt);
                }
            }
        } // parse relative move data points
        Iterator<Point2> i = move.items.iterator();
        while (i.hasNext()) {
            Point2 pt = i.next();
            float nx = (pt.x * mapSX);
            float ny = (pt.y * mapSY);
            path.rMoveTo(nx, ny);
            currentX = currentX + nx;
            currentY = currentY + ny;
        }
    }

    /**
     * Appends absolute cubic curves read as groups of six numbers, two controls and an end, each
     * shifted by 4320 and then scaled. The pen is left at the last curve's end point, and a count
     * that is not a multiple of six makes a next() call throw NoSuchElementException.
     */
    private static void addCubicSegment(CurveToCommand curve, float mapTX, float mapTY, float mapSX, float mapSY, float[] stageXRefs, float[] stageYRefs, CoreAttributes stage, ShapeAttributes shape, Path path) {
        // parse cubic curve data points
        if (curve.fullCmd != null && curve.fullCmd.length() > 0) {
            String s = curve.fullCmd;
            if (s != null && s.length() != 0) {
                curve.curves.clear();
                ArrayList<Float> list = new NumberListParser(s, -1).parseFloatListWithRefs(stageXRefs, stageYRefs, stage, shape);
                Iterator<Float > i = list.iterator();
                while (i.hasNext()) {
                    CurveSegment data = new CurveSegment(curve);
                    data.control1.x = i.next();
                    data.control1.y = i.next();
                    data.control2.x = i.next();
                    data.control2.y = i.next();
                    data.end.x = i.next();
                    data.end.y = i.next();
                    curve.curves.add(data);
                }
            }
        } // parse cubic curve data points
        Iterator<CurveSegment> i = curve.curves.iterator();
        while (i.hasNext()) {
            CurveSegment data = i.next();
            float c1x = (data.control1.x + mapTX) * mapSX;
            float c1y = (data.control1.y + mapTY) * mapSY;
            float c2x = (data.control2.x + mapTX) * mapSX;
            float c2y = (data.control2.y + mapTY) * mapSY;
            float nx = (data.end.x + mapTX) * mapSX;
            float ny = (data.end.y + mapTY) * mapSY;
            path.cubicTo(c1x, c1y, c2x, c2y, nx, ny);
            currentX = nx;
            currentY = ny;
        }
    }

    /**
     * When fullCmd is present, line.parseTransformed refills line.points using the same references
     * and attributes the other handlers pass to their parser; otherwise the previously stored
     * points are drawn. Example: point (100, 0) with scale 0.1 gives lineTo(442, 432).
     */
    private static void addLineSegment(LineToCommand line, float mapTX, float mapTY, float mapSX, float mapSY, float[] stageXRefs, float[] stageYRefs, CoreAttributes stage, ShapeAttributes shape, Path path) {
        // parse line data points
        if (line.fullCmd != null && line.fullCmd.length() > 0) {
            line.parseTransformed(stageXRefs, stageYRefs, stage, shape);
        } // parse line data points
        Iterator<Point2> i = line.points.iterator();
        while (i.hasNext()) {
            Point2 pt = i.next();
            float nx = (pt.x + mapTX) * mapSX;
            float ny = (pt.y + mapTY) * mapSY;
            path.lineTo(nx, ny);
            currentX = nx;
            currentY = ny;
        }
    }

    /**
     * Each point starts a new contour at its shifted, scaled position, so a list of several points
     * leaves only the last as the pen position, with the earlier ones becoming empty contours.
     */
    private static void addMoveSegment(MoveToCommand move, float mapTX, float mapTY, float mapSX, float mapSY, float[] stageXRefs, float[] stageYRefs, CoreAttributes stage, ShapeAttributes shape, Path path) {
        // parse move data points
        if (move.fullCmd != null && move.fullCmd.length() > 0) {
            move.parseTransformed(stageXRefs, stageYRefs, stage, shape);
        } // parse move data points
        Iterator<Point2> i = move.points.iterator();
        while (i.hasNext()) {
            Point2 pt = i.next();
            float nx = (pt.x + mapTX) * mapSX;
            float ny = (pt.y + mapTY) * mapSY;
            path.moveTo(nx, ny);
            currentX = nx;
            currentY = ny;
            // startX is assigned only while it is still 0, so the first move with a nonzero scaled
            // x fixes it, and a move landing exactly on x = 0 leaves it open for a later move. x
            // and y are tracked independently, so startX and startY can come from different moves.
            if (startX == 0) {
                startX = currentX;
            }
            if (startY == 0) {
                startY = currentY;
            }
        }
    }
}
