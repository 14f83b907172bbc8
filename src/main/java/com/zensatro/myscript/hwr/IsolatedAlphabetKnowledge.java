package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Engine;

/**
 * A class derived from AlphabetKnowledge with added symbol models for isolated
 * instances of symbols in the alphabet. This class uses isolated script ink
 * models.
 */
public final class IsolatedAlphabetKnowledge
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
    IsolatedAlphabetKnowledge(Engine engine, long reference)
    {
        // Package-private; wraps an existing native reference.
        super(engine, reference);
    }
}
