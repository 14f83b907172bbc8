/*
 * Stand-in for the recognition engine SDK's ink search query for a string, which the shipped binding lacks. The
 * object lives in the native engine: create() asks the engine for it, so where no engine runs the
 * call ends in the engine's own error, and no search result is ever made up here.
 */
package com.zensatro.myscript.inksearch;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.engine.Library;

public final class StringQuery extends EngineObject {

    static final int TYPE = 0x0B02;

    StringQuery(Engine engine, long reference) {
        super(engine, reference);
    }

    public static StringQuery create(Engine engine, String query, boolean caseSensitive,
            boolean accentSensitive, boolean wildcards) {
        if (query == null) {
            throw new NullPointerException("invalid query: null is not allowed");
        }
        return new StringQuery(engine, Library.createObject(engine.getNativeReference(), TYPE));
    }
}
