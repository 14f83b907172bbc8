/*
 * Holds the argument slots for one native add-word call: native references for the engine, target
 * and charset, and a pointer slot for the word voString. ILexiconInvoker.addWord creates a new
 * instance for each call.
 */
package com.evtatec.internal.text;

import com.evtatec.internal.engine.ParameterList;
import com.evtatec.internal.engine.ParameterList$OpaquePointer;
import com.evtatec.internal.engine.ParameterList$Pointer;

final class ILexiconInvoker$AddWordParameters extends ParameterList
{
    final ParameterList$OpaquePointer engine;
    final ParameterList$OpaquePointer target;
    final ParameterList$OpaquePointer charset;
    /**
     * Takes a voString carrying the word's byte pointer and byte count.
     */
    final ParameterList$Pointer       string;

    public ILexiconInvoker$AddWordParameters()
    {
        engine  = new ParameterList$OpaquePointer(this);
        target  = new ParameterList$OpaquePointer(this);
        charset = new ParameterList$OpaquePointer(this);
        string  = new ParameterList$Pointer(this);
    }
}
