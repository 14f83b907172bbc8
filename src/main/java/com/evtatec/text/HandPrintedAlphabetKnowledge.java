/*
 * Alphabet resource handle inheriting all behavior; only this package can construct it.
 */
package com.evtatec.text;

import com.evtatec.engine.Engine;

public final class HandPrintedAlphabetKnowledge extends AlphabetKnowledge
{
    HandPrintedAlphabetKnowledge(Engine engine, long nativeref)
    {
        super(engine, nativeref);
    }
}
