/*
 * Holds the argument slots for one native vocabulary import call: native references for the
 * engine, target and charset, a pointer slot for the name voString, a native reference for the
 * vocabulary, and a float frequency. ILexicalUnitInvoker.importVocabulary creates a new instance
 * for each call.
 */
package com.evtatec.internal.text;

import com.evtatec.internal.engine.ParameterList;
import com.evtatec.internal.engine.ParameterList$Float32;
import com.evtatec.internal.engine.ParameterList$OpaquePointer;
import com.evtatec.internal.engine.ParameterList$Pointer;

final class ILexicalUnitInvoker$ImportVocabularyParameters extends ParameterList
{
    final ParameterList$OpaquePointer engine;
    final ParameterList$OpaquePointer target;
    final ParameterList$OpaquePointer charset;
    final ParameterList$Pointer       name;
    /**
     * Unlike name, the vocabulary is passed as a bare native reference, not through a voString.
     */
    final ParameterList$OpaquePointer vocabulary;
    final ParameterList$Float32       frequency;

    ILexicalUnitInvoker$ImportVocabularyParameters()
    {
        engine     = new ParameterList$OpaquePointer(this);
        target     = new ParameterList$OpaquePointer(this);
        charset    = new ParameterList$OpaquePointer(this);
        name       = new ParameterList$Pointer(this);
        vocabulary = new ParameterList$OpaquePointer(this);
        frequency  = new ParameterList$Float32(this);
    }
}
