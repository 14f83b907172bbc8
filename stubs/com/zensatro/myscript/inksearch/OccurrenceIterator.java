/*
 * Stand-in for the recognition engine SDK's ink search iterator over the occurrences of a find result, which the shipped binding lacks. The
 * object lives in the native engine: create() asks the engine for it, so where no engine runs the
 * call ends in the engine's own error, and no search result is ever made up here.
 */
package com.zensatro.myscript.inksearch;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.hwr.InputRange;

public final class OccurrenceIterator extends EngineObject {

    OccurrenceIterator(Engine engine, long reference) {
        super(engine, reference);
    }

    public boolean isAtEnd() {
        throw InkSearch.noEngine(this);
    }

    public void next() {
        throw InkSearch.noEngine(this);
    }

    public String getLabel() {
        throw InkSearch.noEngine(this);
    }

    public float getScore() {
        throw InkSearch.noEngine(this);
    }

    public InputRange getInputRange() {
        throw InkSearch.noEngine(this);
    }

    public int getSearchUnit() {
        throw InkSearch.noEngine(this);
    }

    public OccurrenceCharacterIterator getCharacters() {
        throw InkSearch.noEngine(this);
    }
}
