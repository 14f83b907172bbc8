/*
 * Parameter list for the occurrence-count call; the count itself comes back as the call's int
 * return value.
 */
package com.zensatro.myscript.internal.symbol;

import com.zensatro.myscript.internal.engine.ParameterList;

final class ISymbolFinderInvokerGetOccurrenceCountParameters
    extends ParameterList {
    final OpaquePointer engine
        = new OpaquePointer(this);
    final OpaquePointer target
        = new OpaquePointer(this);
}
