/*
 * Stand-in for the recognition engine SDK's ink search index, stored and loaded through EngineObject.store / load, which the shipped binding lacks. The
 * object lives in the native engine: create() asks the engine for it, so where no engine runs the
 * call ends in the engine's own error, and no search result is ever made up here.
 */
package com.zensatro.myscript.inksearch;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;

public final class Index extends EngineObject {

    Index(Engine engine, long reference) {
        super(engine, reference);
    }
}
