/*
 * Stand-in for the recognition engine SDK's ink search indexer, which builds an index from a structured input, which the shipped binding lacks. The
 * object lives in the native engine: create() asks the engine for it, so where no engine runs the
 * call ends in the engine's own error, and no search result is ever made up here.
 */
package com.zensatro.myscript.inksearch;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.IProgress;
import com.zensatro.myscript.internal.engine.Library;

public final class StructuredInputIndexer extends EngineObject {

    static final int TYPE = 0x0B03;

    StructuredInputIndexer(Engine engine, long reference) {
        super(engine, reference);
    }

    public static StructuredInputIndexer create(Engine engine) {
        return new StructuredInputIndexer(engine, Library.createObject(engine.getNativeReference(), TYPE));
    }

    public void attach(EngineObject target) {
        Library.checkEngine(this, target);
        throw InkSearch.noEngine(this);
    }

    public void setSource(EngineObject source) {
        throw InkSearch.noEngine(this);
    }

    public void run(IProgress progress) {
        throw InkSearch.noEngine(this);
    }

    public Index getResult() {
        throw InkSearch.noEngine(this);
    }
}
