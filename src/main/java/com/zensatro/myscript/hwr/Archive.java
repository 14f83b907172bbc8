/*
 * Engine-created resource handle that other engine objects can be attached to and detached from.
 * create asks the engine library to allocate a native object of the archive type and binds the
 * returned reference to the engine. The attach family forwards to one static invoker shared by all
 * instances, so attachment records are held natively and this class keeps no list of its own.
 */
package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.IAttachTarget;
import com.zensatro.myscript.internal.engine.IAttachTargetInvoker;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.hwr.VO_HWR_T;

public final class Archive extends Resource
implements IAttachTarget
{
    Archive(Engine engine, long nativeref)
    {
        super(engine, nativeref);
    }

    // ============================================

    public static final Archive create(Engine engine)
    {
        // Gives a null engine a clear message instead of a bare failure on getNativeReference.
        if (engine == null)
        {
            throw new NullPointerException("invalid parent engine: null is not allowed");
        }

        // The archive type value selects the native class; the reference returned is tied to the
        // same engine.
        return new Archive(engine, Library.createObject(engine.getNativeReference(), VO_HWR_T.VO_Archive.getValue()));
    }

    // ============================================

    @Override
    public final void attach(EngineObject parent)
    {
        iAttachTargetInvoker.attach(this, parent);
    }

    @Override
    public final void detach(EngineObject parent)
    {
        iAttachTargetInvoker.detach(this, parent);
    }

    @Override
    public final EngineObject getAttachedAt(int index)
    {
        // The index is not checked here; getAttachedCount gives the count to keep it within.
        return iAttachTargetInvoker.getAttachedAt(this, index);
    }

    @Override
    public final int getAttachedCount()
    {
        return iAttachTargetInvoker.getAttachedCount(this);
    }

    // ============================================

    private static final IAttachTargetInvoker iAttachTargetInvoker = new IAttachTargetInvoker();
}
