/*
 * Rectangle figure with no fields of its own; toString prefixes the base description with "Rect".
 */
package com.samsung.android.snote.control.core.shape.figure;

public final class RectFigure extends VFigure {
    public RectFigure() {
    }
    
    @Override
    public final void initAttributes() {
        super.initAttributes();
    }

    @Override
    public final String toString() {
        return "Rect " + "[toString()=" + super.toString() + "]";
    }
}
