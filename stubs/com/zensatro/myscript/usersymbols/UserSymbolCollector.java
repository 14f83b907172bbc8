/*
 * Stand-in for the recognition engine SDK's user symbol collector, which the shipped binding
 * lacks. The object lives in the native engine: create() asks the engine for it, so where no
 * engine runs the call ends in the engine's own error.
 */
package com.zensatro.myscript.usersymbols;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.engine.Library;

public final class UserSymbolCollector extends EngineObject {

    static final int TYPE = 0x0B20;

    UserSymbolCollector(Engine engine, long reference) {
        super(engine, reference);
    }

    public static UserSymbolCollector create(Engine engine) {
        return new UserSymbolCollector(engine, Library.createObject(engine.getNativeReference(), TYPE));
    }

    public void attach(EngineObject target) {
        Library.checkEngine(this, target);
        checkDisposed();
        throw new IllegalStateException("user symbol collector not available");
    }
}
