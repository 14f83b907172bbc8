/*
 * Alphabet resource with all symbol access inherited from AlphabetKnowledge; created only within
 * this package.
 */
package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Engine;

public final class CursiveAlphabetKnowledge extends AlphabetKnowledge
{
    CursiveAlphabetKnowledge(Engine engine, long nativeref)
    {
        super(engine, nativeref);
    }
}
