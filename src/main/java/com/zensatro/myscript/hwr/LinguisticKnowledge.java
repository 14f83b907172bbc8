package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Engine;

/**
 * Linguistic knowledge describes language as a set of rules and lists. There
 * are two kinds of linguistic knowledge as defined by the IRecognitionResource
 * interface: Lexicon and Grammar. LinguisticKnowledge derived classes are to be
 * assigned to a Recognizer in order to constraint its results by lexical,
 * syntactical or semantic rules.
 */
public abstract class LinguisticKnowledge
    extends Resource
{
    /**
     * Internal constructor.
     * 
     * @param engine The parent engine (this object will be kept in a list of
     *        handled objects by the engine).
     * 
     * @param reference The native reference of the object.
     */
    LinguisticKnowledge(Engine engine, long reference)
    {
        // Package-private so only this package's Grammar and vocabulary types derive from it.
        super(engine, reference);
    }
}
