/*
 * Stand-in for the recognition engine SDK's voShapeInkRange native struct, which the shipped binding lacks;
 * laid out with the binding's Structure members like the analyzer structs beside it.
 */
package com.zensatro.myscript.internal.shape;

import com.zensatro.myscript.internal.engine.Structure;

public final class voShapeInkRange extends Structure {
    public final Structure.Int32 stroke;
    public final Structure.Float32 firstPoint;
    public final Structure.Float32 lastPoint;
    {
        stroke = new Structure.Int32(this);
        firstPoint = new Structure.Float32(this);
        lastPoint = new Structure.Float32(this);
    }

    /** Builds length ranges laid out one after another in a single buffer. */
    public static voShapeInkRange[] newArray(int length) {
        final Structure[] structures = Structure.newArray(voShapeInkRange.class, length);
        final voShapeInkRange[] ranges = new voShapeInkRange[length];
        System.arraycopy(structures, 0, ranges, 0, length);
        return ranges;
    }
}
