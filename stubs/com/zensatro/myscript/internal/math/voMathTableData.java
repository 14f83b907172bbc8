/*
 * Stand-in for the recognition engine SDK's voMathTableData native struct, which the shipped binding lacks;
 * laid out with the binding's Structure members like the analyzer structs.
 */
package com.zensatro.myscript.internal.math;

import com.zensatro.myscript.internal.engine.Structure;

public final class voMathTableData extends Structure {
    public final Structure.Int32 rowCount;
    public final Structure.Int32 columnCount;
    {
        rowCount = new Structure.Int32(this);
        columnCount = new Structure.Int32(this);
    }
}
