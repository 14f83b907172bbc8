/*
 * Parameter list for fetching the symbol of one occurrence: engine and target references plus the
 * occurrence index, which the invoker passes on unchecked.
 */
package com.zensatro.myscript.internal.symbol;

import com.zensatro.myscript.internal.engine.ParameterList;

final class ISymbolFinderInvokerGetOccurrenceSymbolAtParameters
    extends ParameterList {
    final OpaquePointer engine
        = new OpaquePointer(this);
    final OpaquePointer target
        = new OpaquePointer(this);
    final Int32 index
        = new Int32(this);
}
