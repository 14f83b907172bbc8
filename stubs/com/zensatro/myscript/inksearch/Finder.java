/*
 * Stand-in for the recognition engine SDK's ink search finder, which runs a query against an attached index, which the shipped binding lacks. The
 * object lives in the native engine: create() asks the engine for it, so where no engine runs the
 * call ends in the engine's own error, and no search result is ever made up here.
 */
package com.zensatro.myscript.inksearch;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.engine.Library;

public final class Finder extends EngineObject {

    static final int TYPE = 0x0B01;

    Finder(Engine engine, long reference) {
        super(engine, reference);
    }

    public static Finder create(Engine engine) {
        return new Finder(engine, Library.createObject(engine.getNativeReference(), TYPE));
    }

    public void attach(EngineObject target) {
        Library.checkEngine(this, target);
        throw InkSearch.noEngine(this);
    }

    public void run() {
        throw InkSearch.noEngine(this);
    }

    public FindResult getResult() {
        throw InkSearch.noEngine(this);
    }
}
