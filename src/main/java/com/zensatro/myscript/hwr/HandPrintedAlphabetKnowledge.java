package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Engine;

/**
 * A class derived from AlphabetKnowledge with added symbol models for
 * hand-printed instances of symbols in the alphabet. This class uses hand
 * printed linguistic models.
 */
public final class HandPrintedAlphabetKnowledge
    extends AlphabetKnowledge
{
    /**
     * Internal constructor.
     * 
     * @param engine The parent engine (this object will be kept in a list of
     *        handled objects by the engine).
     * 
     * @param reference The native reference of the object.
     */
    HandPrintedAlphabetKnowledge(Engine engine, long reference)
    {
        // Package-private; instances are wrapped around an existing native reference rather than
        // created by callers.
        super(engine, reference);
    }
}
