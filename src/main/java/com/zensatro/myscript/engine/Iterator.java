/*
 * Base for engine cursors. Both methods delegate to one static invoker shared by all instances,
 * passing this so the invoker reaches the native cursor through its reference.
 */
package com.zensatro.myscript.engine;

import com.zensatro.myscript.internal.engine.IIteratorInvoker;

public abstract class Iterator extends EngineObject
{
    private final static IIteratorInvoker iIteratorInvoker = new IIteratorInvoker();

    public Iterator(Engine engine, long reference) {
        super(engine, reference);
    }

    public boolean isAtEnd()
    {
        return iIteratorInvoker.isAtEnd(this);
    }

    public void next()
    {
        iIteratorInvoker.next(this);
    }
}
