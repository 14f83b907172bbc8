/*
 * Oval figure with no fields of its own; only the toString prefix differs from the base.
 */
package com.samsung.android.snote.control.core.shape.figure;

public final class OvalFigure extends VFigure {
    public OvalFigure() {
    }
    
    @Override
    public final void initAttributes() {
        super.initAttributes();
    }
    
    @Override
    public final String toString() {
        return "Oval " +
                "[toString()=" + super.toString() + "]";
    }
}
