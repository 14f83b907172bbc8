/*
 * Stand-in for the recognition engine SDK's writer adaptation profile, which the shipped binding
 * lacks; it is only loaded from a resource file through EngineObject.load, which needs the native
 * engine.
 */
package com.zensatro.myscript.writeradaptation;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;

public final class WriterAdaptationProfile extends EngineObject {

    WriterAdaptationProfile(Engine engine, long reference) {
        super(engine, reference);
    }
}
