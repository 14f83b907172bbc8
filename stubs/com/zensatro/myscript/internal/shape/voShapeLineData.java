/*
 * Stand-in for the recognition engine SDK's voShapeLineData native struct, which the shipped binding lacks;
 * laid out with the binding's Structure members like the analyzer structs beside it.
 */
package com.zensatro.myscript.internal.shape;

import com.zensatro.myscript.internal.engine.Structure;

public final class voShapeLineData extends Structure {
    public final voShapePointData p1;
    public final voShapePointData p2;
    {
        p1 = (voShapePointData) inner(new voShapePointData());
        p2 = (voShapePointData) inner(new voShapePointData());
    }
}
