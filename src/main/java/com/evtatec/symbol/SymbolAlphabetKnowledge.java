/*
 * Wraps a native reference paired with an engine; loading the class first runs the symbol service
 * initializer, so native setup precedes any instance.
 */
package com.evtatec.symbol;

import com.evtatec.engine.Engine;
import com.evtatec.engine.EngineObject;
import com.evtatec.internal.symbol.ServiceInitializer;

public final class SymbolAlphabetKnowledge extends EngineObject
{
    SymbolAlphabetKnowledge(Engine engine, long nativeref)
    {
        super(engine, nativeref);
    }

    // ============================================

    static
    {
        ServiceInitializer.initialize();
    }
}
