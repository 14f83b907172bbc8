/*
 * Mirrors a native memory statistics record as a Structure of four pointer-sized fields, each
 * built against this instance in declaration order.
 */
package com.zensatro.myscript.internal.engine;

public final class voMemoryStatistics extends Structure
{
    public voMemoryStatistics()
    {
        super();
    }

    public final Structure.OpaquePointer currentMemoryUsage = new Structure.OpaquePointer(this);
    public final Structure.OpaquePointer maximumMemoryUsage = new Structure.OpaquePointer(this);
    public final Structure.OpaquePointer currentAllocationCount = new Structure.OpaquePointer(this);
    public final Structure.OpaquePointer totalAllocationCount = new Structure.OpaquePointer(this);
}
