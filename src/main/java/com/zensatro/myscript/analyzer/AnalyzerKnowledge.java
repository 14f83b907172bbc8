package com.zensatro.myscript.analyzer;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;

/**
 * Contains the knowledge needed for the analysis.
 */
public final class AnalyzerKnowledge extends EngineObject
{
    /**
     * Constructor
     * 
     * @param engine
     *            The engine context. Cannot be <code>null</code>.
     * @param handle
     *            The C++ handle. Cannot be <code>0</code>.
     * @throws IllegalArgumentException
     *             If engine is <code>null</code> or handle is <code>0</code> .
     */
    AnalyzerKnowledge(final Engine engine, final long handle)
    {
        // The superclass owns the native handle and checks the engine and handle.
        super(engine, handle);
    }
}
