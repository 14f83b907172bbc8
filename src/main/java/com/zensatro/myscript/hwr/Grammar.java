package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Engine;

/**
 * A grammar is used to describe a regular language, that will be used by the
 * recognizer at recognition time, during the decoding process.
 */
public final class Grammar
    extends LinguisticKnowledge
{
    /**
     * Internal constructor.
     * 
     * @param engine The parent engine (this object will be kept in a list of
     *        handled objects by the engine).
     * 
     * @param reference The native reference of the object.
     */
    Grammar(Engine engine, long reference)
    {
        // Package-private so only this package builds Grammar wrappers around native references.
        super(engine, reference);
    }
}
