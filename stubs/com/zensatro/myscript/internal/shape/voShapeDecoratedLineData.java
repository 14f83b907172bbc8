/*
 * Stand-in for the recognition engine SDK's voShapeDecoratedLineData native struct, which the shipped binding lacks;
 * laid out with the binding's Structure members like the analyzer structs beside it.
 */
package com.zensatro.myscript.internal.shape;

import com.zensatro.myscript.internal.engine.Structure;

public final class voShapeDecoratedLineData extends Structure {
    public final voShapeLineData line;
    public final Structure.Int32 p1Decoration;
    public final Structure.Int32 p2Decoration;
    {
        line = (voShapeLineData) inner(new voShapeLineData());
        p1Decoration = new Structure.Int32(this);
        p2Decoration = new Structure.Int32(this);
    }
}
