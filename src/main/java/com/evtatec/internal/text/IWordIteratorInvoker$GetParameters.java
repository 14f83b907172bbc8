package com.evtatec.internal.text;

import com.evtatec.internal.engine.ParameterList;
import com.evtatec.internal.engine.ParameterList$OpaquePointer;
import com.evtatec.internal.engine.ParameterList$Pointer;

/**
 * Argument block for the native get function; the field order is the order in which the engine
 * reads its arguments.
 */
final class IWordIteratorInvoker$GetParameters extends ParameterList {
    // fields
    final ParameterList$OpaquePointer engine = new ParameterList$OpaquePointer(this);
    final ParameterList$OpaquePointer target = new ParameterList$OpaquePointer(this);
    /**
     * Left unset by the string-returning get, which then passes no charset.
     */
    final ParameterList$OpaquePointer charset = new ParameterList$OpaquePointer(this);
    final ParameterList$Pointer string = new ParameterList$Pointer(this);
  
  
    //
    // construction / finalization
    //
  
    // default
    public IWordIteratorInvoker$GetParameters() {
        super();
    }
}
