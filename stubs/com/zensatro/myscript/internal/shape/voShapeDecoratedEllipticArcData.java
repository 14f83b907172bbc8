/*
 * Stand-in for the recognition engine SDK's voShapeDecoratedEllipticArcData native struct, which the shipped binding lacks;
 * laid out with the binding's Structure members like the analyzer structs beside it.
 */
package com.zensatro.myscript.internal.shape;

import com.zensatro.myscript.internal.engine.Structure;

public final class voShapeDecoratedEllipticArcData extends Structure {
    public final voShapeEllipticArcData arc;
    public final Structure.Int32 firstDecoration;
    public final Structure.Int32 lastDecoration;
    {
        arc = (voShapeEllipticArcData) inner(new voShapeEllipticArcData());
        firstDecoration = new Structure.Int32(this);
        lastDecoration = new Structure.Int32(this);
    }
}
