/*
 * Holds the two argument slots, the engine and target native references, for the native call that
 * ILexiconInvoker.getWords makes.
 */
package com.evtatec.internal.text;

import com.evtatec.internal.engine.ParameterList;
import com.evtatec.internal.engine.ParameterList$OpaquePointer;

final class ILexiconInvoker$GetWordsParameters extends ParameterList
{
    final ParameterList$OpaquePointer engine;
    final ParameterList$OpaquePointer target;

    public ILexiconInvoker$GetWordsParameters()
    {
        engine = new ParameterList$OpaquePointer(this);
        target = new ParameterList$OpaquePointer(this);
    }
}
