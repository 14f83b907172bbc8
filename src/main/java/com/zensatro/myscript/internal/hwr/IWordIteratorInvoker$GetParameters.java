/*
 * Parameter block for a word iterator's get call. It declares four slots in order: engine, target
 * and charset as opaque pointers, then a pointer to the string structure. Each slot is built with
 * this list as its owner.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.internal.engine.ParameterList;

final class IWordIteratorInvoker$GetParameters extends ParameterList {
    // fields
    final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
    final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
    final ParameterList.OpaquePointer charset = new ParameterList.OpaquePointer(this);
    final ParameterList.Pointer string = new ParameterList.Pointer(this);
  
  
    //
    // construction / finalization
    //
  
    // default
    public IWordIteratorInvoker$GetParameters() {
        super();
    }
}
