/*
 * Holds the start and end angles of an arc on top of the common figure attributes; toString prints
 * both after the base description.
 */
package com.samsung.android.snote.control.core.shape.figure;

public final class ArcFigure extends VFigure {
    public float startAngle;
    public float endAngle;

    public ArcFigure() {
    }
    
    @Override
    public final void initAttributes() {
        super.initAttributes();
    }
    
    @Override
    public final String toString() {
        return "Arc " +
                " [toString()=" + super.toString() + "]" +
                " [mStartAngle=" + startAngle + ", mEndAngle=" + endAngle + "]";
    }
}
