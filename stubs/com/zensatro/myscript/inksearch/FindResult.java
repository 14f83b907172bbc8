/*
 * Stand-in for the recognition engine SDK's ink search result of a find: the global score and the occurrences, which the shipped binding lacks. The
 * object lives in the native engine: create() asks the engine for it, so where no engine runs the
 * call ends in the engine's own error, and no search result is ever made up here.
 */
package com.zensatro.myscript.inksearch;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;

public final class FindResult extends EngineObject {

    FindResult(Engine engine, long reference) {
        super(engine, reference);
    }

    public float getGlobalScore() {
        throw InkSearch.noEngine(this);
    }

    public OccurrenceIterator getOccurrences() {
        throw InkSearch.noEngine(this);
    }
}
