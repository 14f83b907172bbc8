/*
 * Holds the argument slots for one native regex definition call: native references for the engine,
 * target and charset, pointer slots for the name and regex voStrings, and a float frequency.
 * ILexicalUnitInvoker.defineRegex creates a new instance for each call.
 */
package com.evtatec.internal.text;

import com.evtatec.internal.engine.ParameterList;
import com.evtatec.internal.engine.ParameterList$Float32;
import com.evtatec.internal.engine.ParameterList$OpaquePointer;
import com.evtatec.internal.engine.ParameterList$Pointer;

final class ILexicalUnitInvoker$DefineRegexParameters extends ParameterList
{
    final ParameterList$OpaquePointer engine;
    final ParameterList$OpaquePointer target;
    final ParameterList$OpaquePointer charset;
    /**
     * Name and regex each take a voString that carries a byte pointer and a byte count, both set
     * by the caller before the call.
     */
    final ParameterList$Pointer       name;
    final ParameterList$Pointer       regex;
    final ParameterList$Float32       frequency;

    ILexicalUnitInvoker$DefineRegexParameters()
    {
        engine    = new ParameterList$OpaquePointer(this);
        target    = new ParameterList$OpaquePointer(this);
        charset   = new ParameterList$OpaquePointer(this);
        name      = new ParameterList$Pointer(this);
        regex     = new ParameterList$Pointer(this);
        frequency = new ParameterList$Float32(this);
    }
}
