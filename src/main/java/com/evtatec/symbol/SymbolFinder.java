/*
 * Java handle for a native symbol-finding object, built by create through the engine library and
 * then fed ink through the addStroke overloads. run hands the object to the native runner, with or
 * without a progress object, and the occurrence getters read results by index, paired with
 * getOccurrenceCount. clear resets the stroke input, and the attach family links the object to
 * other engine objects. Every method forwards to one of three static invokers shared by all
 * instances, passing this so each call reaches the right native object.
 */
package com.evtatec.symbol;

import com.evtatec.engine.Engine;
import com.evtatec.engine.EngineObject;
import com.evtatec.engine.IAttachTarget;
import com.evtatec.engine.IFloatStroke;
import com.evtatec.engine.IProgress;
import com.evtatec.engine.IRunnable;
import com.evtatec.internal.engine.IAttachTargetInvoker;
import com.evtatec.internal.engine.IRunnableInvoker;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.symbol.ISymbolFinderInvoker;
import com.evtatec.internal.symbol.ServiceInitializer;
import com.evtatec.internal.symbol.VO_SYMBOL_T;

public final class SymbolFinder extends EngineObject
implements IAttachTarget, IRunnable
{
    SymbolFinder(Engine engine, long nativeref)
    {
        super(engine, nativeref);
    }

    // ============================================

    public static final SymbolFinder create(Engine engine)
    {
        // Checked up front so a null engine fails with a clear message, not a bare exception from
        // getNativeReference.
        if (engine == null)
        {
            throw new NullPointerException("invalid parent engine: null is not allowed");
        }

        // The type value selects which native class the library allocates, and the returned
        // reference is bound to the same engine that created it.
        return new SymbolFinder(engine, Library.createObject(engine.getNativeReference(), VO_SYMBOL_T.VO_SymbolFinder.getValue()));
    }

    // ============================================

    static
    {
        // Textually precedes the static invoker fields, so the symbol service is initialized when
        // the class loads, before those invokers are built or any native call is made.
        ServiceInitializer.initialize();
    }

    // ============================================

    public final void addStroke(IFloatStroke stroke)
    {
        iSymbolFinderInvoker.addStroke(this, stroke);
    }

    /**
     * Separate x and y arrays, each read from its own offset; pointCount, componentCount and
     * stride go to the invoker unchanged and are interpreted there.
     */
    public final void addStroke(float[] xc, int xc_offset, int pointCount, float[] yc, int yc_offset, int componentCount, int stride)
    {
        iSymbolFinderInvoker.addStroke(this, xc, xc_offset, pointCount, yc, yc_offset, componentCount, stride);
    }

    /**
     * Takes one coordinate array plus a second array t, each read from its own offset, for
     * pointCount points.
     */
    public final void addStroke(float[] xyc, int xyc_offset, float[] t, int t_offset, int pointCount)
    {
        iSymbolFinderInvoker.addStroke(this, xyc, xyc_offset, t, t_offset, pointCount);
    }

    /**
     * Whole-array form of the previous overload; with no offsets or count given, the invoker works
     * from the arrays as passed.
     */
    public final void addStroke(float[] xyc, float[] t)
    {
        iSymbolFinderInvoker.addStroke(this, xyc, t);
    }

    public final void clear()
    {
        iSymbolFinderInvoker.clear(this);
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
        return iAttachTargetInvoker.getAttachedAt(this, index);
    }

    @Override
    public final int getAttachedCount()
    {
        return iAttachTargetInvoker.getAttachedCount(this);
    }

    // ============================================

    public final int getOccurrenceCount()
    {
        return iSymbolFinderInvoker.getOccurrenceCount(this);
    }

    /**
     * Delegates to the invoker's getOccurrenceSymbolStrokeRange, whose name differs from this
     * method's; the index is not checked on the Java side.
     */
    public final SymbolStrokeRange getOccurrenceStrokeRangeAt(int occurrenceIndex)
    {
        return iSymbolFinderInvoker.getOccurrenceSymbolStrokeRange(this, occurrenceIndex);
    }

    public final SymbolId getOccurrenceSymbolAt(int occurrenceIndex)
    {
        return iSymbolFinderInvoker.getOccurrenceSymbolAt(this, occurrenceIndex);
    }

    // ============================================

    @Override
    public final void run()
    {
        // Same path as run(IProgress), with null passed as the progress argument.
        iRunnableInvoker.run(this, null);
    }

    @Override
    public final void run(IProgress progress)
    {
        iRunnableInvoker.run(this, progress);
    }

    // ============================================

    private static final ISymbolFinderInvoker iSymbolFinderInvoker = new ISymbolFinderInvoker();
    private static final IAttachTargetInvoker iAttachTargetInvoker = new IAttachTargetInvoker();
    private static final IRunnableInvoker iRunnableInvoker = new IRunnableInvoker();
}
