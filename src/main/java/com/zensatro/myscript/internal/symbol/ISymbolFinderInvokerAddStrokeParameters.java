/*
 * Parameter list for the add-stroke call, filled field by field by the invoker. It carries engine
 * and target references, pointers to the first x and y slots of the interleaved buffer, the byte
 * stride for each, and the point count. Each field is created with this list as its owner.
 */
package com.zensatro.myscript.internal.symbol;

import com.zensatro.myscript.internal.engine.ParameterList;

final class ISymbolFinderInvokerAddStrokeParameters
    extends ParameterList {
    final OpaquePointer engine
        = new OpaquePointer(this);
    final OpaquePointer target
        = new OpaquePointer(this);
    final Pointer x
        = new Pointer(this);
    /**
     * The strides are held as opaque pointer-sized values, and the invoker always sets them to 8.
     */
    final OpaquePointer xByteStride
        = new OpaquePointer(this);
    final Pointer y
        = new Pointer(this);
    final OpaquePointer yByteStride
        = new OpaquePointer(this);
    final Int32 pointCount
        = new Int32(this);
}
