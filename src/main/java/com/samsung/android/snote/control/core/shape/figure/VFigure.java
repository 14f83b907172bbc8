/*
 * Base class shared by all figures, holding element information plus core and shape attributes.
 * initAttributes replaces both attribute objects with new instances, and subclasses call it before
 * allocating their own fields. elements is not assigned here, so it stays null until set from
 * outside.
 */
package com.samsung.android.snote.control.core.shape.figure;

import com.samsung.android.snote.control.core.document.convert.office.drawing.vml.element.ElementInfo;
import com.samsung.android.snote.control.core.vml.shape.html.model.element.attrs.CoreAttributes;
import com.samsung.android.snote.control.core.vml.shape.html.model.element.attrs.ShapeAttributes;

import java.util.ArrayList;

public class VFigure {
    // Member data
    public ArrayList<ElementInfo> elements;

    // Attributes
    public CoreAttributes coreAttrs;
    public ShapeAttributes shapeAttrs;
    
    public void initAttributes() {
        this.coreAttrs = new CoreAttributes();
        this.shapeAttrs = new ShapeAttributes();
    }

    @Override
    public String toString() {
        return "VFigure " +
                "[mCoreAttrs=" + coreAttrs + ", mShapeAttrs=" + shapeAttrs +
                ", mElements=" + elements + "]";
    }
}
