/*
 * Stores a straight segment as from and to points on top of the common figure attributes.
 */
package com.samsung.android.snote.control.core.shape.figure;

import com.samsung.android.snote.control.core.vml.shape.html.model.element.type.Point2;

public final class LineFigure extends VFigure {
    public Point2 from;
    public Point2 to;

    public LineFigure() {
    }
    
    /**
     * Allocates new endpoint objects; both stay null until this is called.
     */
    @Override
    public final void initAttributes() {
        super.initAttributes();
        
        this.from = new Point2();
        this.to = new Point2();
    }
    
    @Override
    public final String toString() {
        return "Line " +
                "[toString()=" + super.toString() + "]" +
                " [mFrom=" + from + ", mTo=" + to + "]";
    }
}
