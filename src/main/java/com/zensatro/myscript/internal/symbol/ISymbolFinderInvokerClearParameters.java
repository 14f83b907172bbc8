/*
 * Parameter list for the clear call, holding only the engine and target references that the
 * invoker sets.
 */
package com.zensatro.myscript.internal.symbol;

import com.zensatro.myscript.internal.engine.ParameterList;

final class ISymbolFinderInvokerClearParameters
    extends ParameterList {
    final OpaquePointer engine
        = new OpaquePointer(this);
    final OpaquePointer target
        = new OpaquePointer(this);
}
