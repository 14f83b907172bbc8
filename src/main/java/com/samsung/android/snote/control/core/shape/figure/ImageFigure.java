/*
 * Image figure that adds nothing beyond the base attributes; toString prefixes the base
 * description with "Image".
 */
package com.samsung.android.snote.control.core.shape.figure;

public final class ImageFigure extends VFigure {
    public ImageFigure() {
    }
    
    @Override
    public final void initAttributes() {
        super.initAttributes();
    }

    @Override
    public final String toString() {
        return "Image " +
                "[toString()=" + super.toString() + "]";
    }
}
