/*
 * Linguistic resource handle; its package-private constructor leaves creation to this package.
 */
package com.evtatec.text;

import com.evtatec.engine.Engine;

public final class Grammar extends LinguisticKnowledge
{
    Grammar(Engine engine, long nativeref)
    {
        super(engine, nativeref);
    }
}
