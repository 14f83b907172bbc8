package com.zensatro.myscript.engine;

import com.zensatro.myscript.internal.engine.IInputInvoker;

/**
 * This abstract class represents the base class of any type of input supported by an engine. It declares
 * method templates for accessing an IInput state and for browsing input history operations.
 */
public abstract class Input extends EngineObject implements IInput
{
    /**
     * Shared stateless invoker; every input subtype clears through this single path.
     */
    private static final IInputInvoker iInputInvoker = new IInputInvoker();

    public Input(final Engine engine, final long reference) {
        super(engine, reference);
    }

    @Override
    public final void clear(boolean all)
    {
        // With all set to false only public contents are cleared; ink used with IBuilder objects
        // needs true.
        iInputInvoker.clear(this, all);
    }
}
