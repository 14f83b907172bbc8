package com.zensatro.myscript.analyzer;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.internal.analyzer.IAnalyzerUnderlineInvoker;
import com.zensatro.myscript.internal.analyzer.voAnalyzerInkRange;
import com.zensatro.myscript.internal.analyzer.voAnalyzerUnderlineData;

/**
 * Extraction of an underline from a textline.
 */
public final class AnalyzerUnderline
    extends AnalyzerElement
{
    /**
     * A shared stateless invoker; the underline is passed on each call.
     */
    private static final IAnalyzerUnderlineInvoker iAnalyzerUnderlineInvoker = new IAnalyzerUnderlineInvoker();

    AnalyzerUnderline(final Engine engine, final long handle)
    {
        super(engine, handle);
    }

    /**
     * Returns the underline data.
     * 
     * @return The underline data.
     * @throws NullPointerException
     *             If the context is <code>null</code>.
     */
    public final AnalyzerUnderlineData getData()
    {
        voAnalyzerUnderlineData data = iAnalyzerUnderlineInvoker.getData(this);

        // The native character indices are narrowed to int by the cast.
        final int firstCharacter = (int)data.firstCharacter.get();
        final int lastCharacter = (int)data.lastCharacter.get();
        return new AnalyzerUnderlineData(firstCharacter, lastCharacter);
    }

    /**
     * Returns the underline ink range at the specified position.
     * 
     * @param index
     *            The index of an ink range.
     * @return A non <code>null</code> object.
     * @throws NullPointerException
     *             If the context is <code>null</code>.
     * @throws ArrayIndexOutOfBoundsException
     *             If index is out of bounds.
     */
    public final AnalyzerInkRange getInkRangeAt(final int index)
    {
        // Valid indices run from 0 to getInkRangeCount() - 1.
        voAnalyzerInkRange inkRangeAt = iAnalyzerUnderlineInvoker.getInkRangeAt(this, index);
        final int stroke = inkRangeAt.stroke.get();
        final float firstPoint = inkRangeAt.firstPoint.get();
        final float lastPoint = inkRangeAt.lastPoint.get();

        return new AnalyzerInkRange(stroke, firstPoint, lastPoint);
    }

    /**
     * Returns the total number of strokes in this underline.
     * 
     * @return A positive integer.
     * @throws NullPointerException
     *             If the context is <code>null</code>.
     */
    public final int getInkRangeCount()
    {
        return iAnalyzerUnderlineInvoker.getInkRangeCount(this);
    }
}
