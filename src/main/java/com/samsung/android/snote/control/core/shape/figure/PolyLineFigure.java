/*
 * Holds an ordered list of points parsed from a text of alternating x and y values. parsePoints
 * appends to the list created by initAttributes, so initAttributes must run first. Repeated parses
 * accumulate points rather than replacing them.
 */
package com.samsung.android.snote.control.core.shape.figure;

import com.samsung.android.snote.control.core.vml.shape.html.model.element.type.Point2;
import com.samsung.android.snote.control.core.vml.shape.html.util.ColorParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

public final class PolyLineFigure extends VFigure {
    public ArrayList<Point2> points;

    public PolyLineFigure() {
    }
    
    @Override
    public final void initAttributes() {
        super.initAttributes();
        this.points = new ArrayList<Point2>();
    }

    /**
     * A text containing any comma is split on commas; otherwise it is split on single spaces.
     * Pairs are added only when the token count is even. Example: "1,2,3,4" adds (1,2) and (3,4),
     * while "1 2 3" gives three tokens and adds nothing. Null adds nothing. Tokens keep their
     * surrounding spaces, so "1, 2" passes " 2" to ColorParser.parseFloat.
     */
    public final void parsePoints(String ptsDef) {
        if (ptsDef == null) return;

        if (Pattern.compile(".*[,].*").matcher(ptsDef).matches()) {
            String[] pointDefArr = ptsDef.split(",");
            if (pointDefArr.length % 2 == 0) {
                for (int i = 0; i < pointDefArr.length; i += 2) {
                    Point2 point = new Point2();
                    point.x = ColorParser.parseFloat(pointDefArr[i]);
                    point.y = ColorParser.parseFloat(pointDefArr[i + 1]);
                    this.points.add(point);
                }
            }
        } else if (Pattern.compile(".*[ ]*").matcher(ptsDef).matches()) {
            String[] pointDefArr = ptsDef.split(" ");
            if (pointDefArr.length % 2 == 0) {
                for (int i = 0; i < pointDefArr.length; i += 2) {
                    Point2 point = new Point2();
                    point.x = ColorParser.parseFloat(pointDefArr[i]);
                    point.y = ColorParser.parseFloat(pointDefArr[i + 1]);
                    this.points.add(point);
                }
            }
        }
    }
    
    /**
     * Lists each point followed by "| " inside the brackets.
     */
    @Override
    public final String toString() {
        Iterator<Point2> ite = this.points.iterator();
        StringBuffer sb = new StringBuffer();
        sb.append("PolyLine ");
        sb.append("[toString()=" + super.toString() + "]");
        sb.append(" [");
        while (ite.hasNext()) {
            Point2 pt = ite.next();
            sb.append(pt.toString()).append("| ");
        }
        sb.append(']');
        return sb.toString();
    }
}
