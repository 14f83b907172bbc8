package com.evtatec.text;

import com.evtatec.engine.Engine;
import com.evtatec.engine.IProgress;
import com.evtatec.engine.IRunnable;
import com.evtatec.internal.engine.IRunnableInvoker;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.text.IDigitalInkTaggerInvoker;
import com.evtatec.internal.text.VO_TEXT_T;

/**
 * Handwriting context that, when run, detects tags in the input ink.
 */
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

        // The engine's native reference and the tagger type id create the native object owned by
        // this wrapper.
        return new DigitalInkTagger(engine, Library.createObject(engine.getNativeReference(), VO_TEXT_T.VO_DigitalInkTagger.getValue()));
    }

    // ============================================

    public final float getDetectionSensitivity(TagType type)
    {
        // Sensitivity is kept separately for each tag type.
        return iDigitalInkTaggerInvoker.getDetectionSensitivity(this, type);
    }

    public final TagList getTags()
    {
        // Tags come from the last run.
        return iDigitalInkTaggerInvoker.getTags(this);
    }

    @Override
    public final void run()
    {
        // Passing null means no progress reporting.
        iRunnableInvoker.run(this, null);
    }

    @Override
    public final void run(IProgress progress)
    {
        iRunnableInvoker.run(this, progress);
    }

    public final void setDetectionSensitivity(TagType type, float sensitivity)
    {
        iDigitalInkTaggerInvoker.setDetectionSensitivity(this, type, sensitivity);
    }

    // ============================================

    private static final IRunnableInvoker iRunnableInvoker = new IRunnableInvoker();
    private static final IDigitalInkTaggerInvoker iDigitalInkTaggerInvoker = new IDigitalInkTaggerInvoker();
}
