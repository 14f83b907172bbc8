/*
 * Rounded rectangle figure carrying a corner ratio that defaults to 0.2 and a corner kind char
 * that defaults to 0; neither is read in this class.
 */
package com.samsung.android.snote.control.core.shape.figure;

public final class RoundRectFigure extends VFigure {
    public float cornerRatio = 0.2f;
    public char cornerKind;

    public RoundRectFigure() {
    }
    
    @Override
    public final void initAttributes() {
        super.initAttributes();
    }

    @Override
    public final String toString() {
        return "RoundRect " + "[toString()=" + super.toString() + "]";
    }
}
