package com.zensatro.myscript.shape;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;

/**
 * Shape candidate.
 * <p/>
 * This class is the base class that represents a generic shape candidate.
 */
public abstract class ShapeCandidate extends EngineObject
{

    /**
     * Package-private, so only subclasses in this package wrap native candidate handles.
     */
    ShapeCandidate(Engine engine, long nativeReference)
    {
        super(engine, nativeReference);
    }

}
