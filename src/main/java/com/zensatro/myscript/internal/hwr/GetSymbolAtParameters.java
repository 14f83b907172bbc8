/*
 * Holds the arguments that IAlphabetInvoker.getSymbolAt passes to the native engine: the engine
 * and target references, the symbol index, a charset reference (left unset by the String
 * overload), and a pointer to the output string.
 */
package com.zensatro.myscript.internal.hwr;


import com.zensatro.myscript.internal.engine.ParameterList;

final class GetSymbolAtParameters extends ParameterList {
    final ParameterList.OpaquePointer engine = new OpaquePointer(this);
    final ParameterList.OpaquePointer target = new OpaquePointer(this);
    final ParameterList.UInt32 index = new UInt32(this);
    final ParameterList.OpaquePointer charset = new OpaquePointer(this);
    final ParameterList.Pointer string = new Pointer(this);
    
    private GetSymbolAtParameters() {}
    
    GetSymbolAtParameters(final IAlphabetInvokerAccess access) {
        this();
    }
}
