/*
 * Stand-in for the recognition engine SDK's voShapeEllipticArcData native struct, which the shipped binding lacks;
 * laid out with the binding's Structure members like the analyzer structs beside it.
 */
package com.zensatro.myscript.internal.shape;

import com.zensatro.myscript.internal.engine.Structure;

public final class voShapeEllipticArcData extends Structure {
    public final voShapePointData center;
    public final Structure.Float32 minRadius;
    public final Structure.Float32 maxRadius;
    public final Structure.Float32 orientation;
    public final Structure.Float32 startAngle;
    public final Structure.Float32 sweepAngle;
    {
        center = (voShapePointData) inner(new voShapePointData());
        minRadius = new Structure.Float32(this);
        maxRadius = new Structure.Float32(this);
        orientation = new Structure.Float32(this);
        startAngle = new Structure.Float32(this);
        sweepAngle = new Structure.Float32(this);
    }
}
