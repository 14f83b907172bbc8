/*
 * Holds the argument slots for one native main-regex definition call: native references for the
 * engine, target and charset, a pointer slot for the regex voString, and a float frequency.
 * ILexicalUnitInvoker.defineMainRegex creates a new instance on each call and fills it before
 * invoking.
 */
package com.evtatec.internal.text;

import com.evtatec.internal.engine.ParameterList;
import com.evtatec.internal.engine.ParameterList$Float32;
import com.evtatec.internal.engine.ParameterList$OpaquePointer;
import com.evtatec.internal.engine.ParameterList$Pointer;

final class ILexicalUnitInvoker$DefineMainRegexParameters extends ParameterList
{
    final ParameterList$OpaquePointer engine;
    final ParameterList$OpaquePointer target;
    final ParameterList$OpaquePointer charset;
    final ParameterList$Pointer       regex;
    final ParameterList$Float32       frequency;

    /**
     * Each slot is created with this list passed in, in declaration order, which ties it to this
     * parameter list.
     */
    ILexicalUnitInvoker$DefineMainRegexParameters()
    {
        engine    = new ParameterList$OpaquePointer(this);
        target    = new ParameterList$OpaquePointer(this);
        charset   = new ParameterList$OpaquePointer(this);
        regex     = new ParameterList$Pointer(this);
        frequency = new ParameterList$Float32(this);
    }
}
