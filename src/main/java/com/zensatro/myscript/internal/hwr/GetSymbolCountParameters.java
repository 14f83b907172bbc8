/*
 * Holds the two arguments that IAlphabetInvoker.getSymbolCount passes to the native engine: the
 * engine reference and the target object reference.
 */
package com.zensatro.myscript.internal.hwr;


import com.zensatro.myscript.internal.engine.ParameterList;

final class GetSymbolCountParameters extends ParameterList {
    final ParameterList.OpaquePointer engine = new OpaquePointer(this);
    final ParameterList.OpaquePointer target = new OpaquePointer(this);
    
    private GetSymbolCountParameters() {}
    
    GetSymbolCountParameters(final IAlphabetInvokerAccess access) {
        this();
    }
}
