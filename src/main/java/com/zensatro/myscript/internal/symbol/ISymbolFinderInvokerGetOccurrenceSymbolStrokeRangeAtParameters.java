/*
 * Parameter list for fetching an occurrence's stroke range. Besides engine, target and index, it
 * carries a pointer to the voSymbolStrokeRange that the native call fills.
 */
package com.zensatro.myscript.internal.symbol;

import com.zensatro.myscript.internal.engine.ParameterList;

final class ISymbolFinderInvokerGetOccurrenceSymbolStrokeRangeAtParameters
    extends ParameterList {
    final OpaquePointer engine
        = new OpaquePointer(this);
    final OpaquePointer target
        = new OpaquePointer(this);
    final Int32 index
        = new Int32(this);
    /**
     * Points to the caller-created struct whose first and last fields the invoker reads after the
     * call.
     */
    final Pointer strokeRange
        = new Pointer(this);
}
