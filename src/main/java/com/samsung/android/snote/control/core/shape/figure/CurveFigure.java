/*
 * Stores a cubic curve as a start point, two control points and an end point, each created fresh
 * by initAttributes.
 */
package com.samsung.android.snote.control.core.shape.figure;

import com.samsung.android.snote.control.core.vml.shape.html.model.element.type.Point2;

public final class CurveFigure extends VFigure {
    public Point2 from;
    public Point2 control1;
    public Point2 control2;
    public Point2 to;

    public CurveFigure() {
    }
    
    /**
     * Until this runs, all four points and both attribute objects are null, and toString prints
     * them as null.
     */
    @Override
    public final void initAttributes() {
        super.initAttributes();
        
        this.from = new Point2();
        this.control1 = new Point2();
        this.control2 = new Point2();
        this.to = new Point2();
    }
    
    @Override
    public final String toString() {
        return "Curve " +
                " [toString()=" + super.toString() + "]" +
                " [mFrom=" + from + ", mControl1=" + control1 +
                ", mControl2=" + control2 + ", mTo=" + to + "]";
    }
}
