/*
 * Handwriting-context object that tags ink. create allocates the native tagger through the engine
 * library, and run hands it to the native runner, with or without a progress object. getTags then
 * reads the tag list, and detection sensitivity is read or set for each TagType. Calls go through
 * two static invokers shared by all instances, each receiving this object.
 */
package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.IProgress;
import com.zensatro.myscript.engine.IRunnable;
import com.zensatro.myscript.internal.engine.IRunnableInvoker;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.hwr.IDigitalInkTaggerInvoker;
import com.zensatro.myscript.internal.hwr.VO_HWR_T;

public final class DigitalInkTagger extends HandwritingContext
implements IRunnable
{
    DigitalInkTagger(Engine engine, long nativeref)
    {
        super(engine, nativeref);
    }

    // ============================================

    public static final DigitalInkTagger create(Engine engine)
    {
        if (engine == null)
        {
            throw new NullPointerException("invalid parent engine: null is not allowed");
        }

        // The tagger type value selects the native class, and the reference is bound to the engine
        // passed in.
        return new DigitalInkTagger(engine, Library.createObject(engine.getNativeReference(), VO_HWR_T.VO_DigitalInkTagger.getValue()));
    }

    // ============================================

    public final float getDetectionSensitivity(TagType type)
    {
        // Sensitivity is kept for each TagType, and the invoker looks it up by the type given.
        return iDigitalInkTaggerInvoker.getDetectionSensitivity(this, type);
    }

    public final TagList getTags()
    {
        return iDigitalInkTaggerInvoker.getTags(this);
    }

    @Override
    public final void run()
    {
        // Same as run(IProgress) with a null progress argument.
        iRunnableInvoker.run(this, null);
    }

    @Override
    public final void run(IProgress progress)
    {
        iRunnableInvoker.run(this, progress);
    }

    public final void setDetectionSensitivity(TagType type, float sensitivity)
    {
        // The sensitivity is passed to the invoker without any range check on the Java side.
        iDigitalInkTaggerInvoker.setDetectionSensitivity(this, type, sensitivity);
    }

    // ============================================

    private static final IRunnableInvoker iRunnableInvoker = new IRunnableInvoker();
    private static final IDigitalInkTaggerInvoker iDigitalInkTaggerInvoker = new IDigitalInkTaggerInvoker();
}
