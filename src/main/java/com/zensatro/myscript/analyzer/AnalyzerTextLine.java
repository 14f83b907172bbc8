package com.zensatro.myscript.analyzer;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.internal.analyzer.IAnalyzerTextLineInvoker;
import com.zensatro.myscript.internal.analyzer.voAnalyzerInkRange;
import com.zensatro.myscript.internal.analyzer.voAnalyzerTextLineData;
import com.zensatro.myscript.internal.engine.TypeSafeEnum;
import com.zensatro.myscript.hwr.RecognitionResult;

/**
 * Extraction of a text line from the ink data.
 */
public final class AnalyzerTextLine extends AnalyzerElement
{
    /* Lazily resolved AnalyzerJustificationType class, used for the native value lookup */
    static Class justificationTypeClass;

    /**
     * A shared stateless invoker; the text line is passed on each call.
     */
    private static final IAnalyzerTextLineInvoker iAnalyzerTextLineInvoker = new IAnalyzerTextLineInvoker();

    /**
     * Constructor.
     * 
     * @param engine
     *            The engine context. Cannot be <code>null</code>.
     * @param handle
     *            The C++ handle. Cannot be <code>0</code>.
     * @throws IllegalArgumentException
     *             If engine is <code>null</code> or handle is <code>0</code> .
     */
    AnalyzerTextLine(final Engine engine, final long handle)
    {
        // The superclass checks and stores the engine and handle.
        super(engine, handle);
    }

    /* Resolves a class by name, rethrowing a missing class as NoClassDefFoundError */
    static Class loadClass(String className) throws Throwable
    {
        try
        {
            // Uses the defining loader of this class to find the justification enum.
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            // Turns the checked failure into a linkage error, keeping the original as the cause.
            NoClassDefFoundError error = new NoClassDefFoundError();
            error.initCause(e);
            throw error;
        }
    }

    /**
     * Returns the textline data.
     * 
     * @return The textline data.
     * @throws NullPointerException
     *             If the context is <code>null</code>.
     */
    public final AnalyzerTextLineData getData() throws Throwable
    {
        // All native fields are copied out into immutable Java values before the data object is
        // built.
        voAnalyzerTextLineData data = iAnalyzerTextLineInvoker.getData(this);

        final float x = data.topLeftPoint.x.get();
        final float y = data.topLeftPoint.y.get();
        final AnalyzerPointData topLeftPoint = new AnalyzerPointData(x, y);

        final float width = data.width.get();
        final float height = data.height.get();
        // The orientation is an angle in degrees measured from the x-axis.
        final float orientation = data.orientation.get();
        final float baselinePos = data.baselinePos.get();
        final float textHeight = data.textHeight.get();

        Class enumType;
        // An unsynchronized lazy cache; a race only reloads the same Class object, so it has no
        // effect.
        if (justificationTypeClass == null)
        {
            justificationTypeClass = loadClass("com.zensatro.myscript.analyzer.AnalyzerJustificationType");
            enumType = justificationTypeClass;
        }
        else
        {
            enumType = justificationTypeClass;
        }

        // Maps the native justification value to an AnalyzerJustificationType constant; only
        // element 0 is used. A null result here would make the constructor throw
        // NullPointerException.
        final TypeSafeEnum[] t = TypeSafeEnum.valueOf(enumType, data.justificationType.get());
        final AnalyzerJustificationType justificationType = (AnalyzerJustificationType)t[0];
        return new AnalyzerTextLineData(topLeftPoint, width, height, orientation, baselinePos, textHeight,
            justificationType);
    }

    /**
     * Returns the textline ink range at the specified position.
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
        // Valid indices run from 0 to getInkRangeCount() - 1; bounds are checked by the invoker.
        voAnalyzerInkRange inkRangeAt = iAnalyzerTextLineInvoker.getInkRangeAt(this, index);
        final int stroke = inkRangeAt.stroke.get();
        final float firstPoint = inkRangeAt.firstPoint.get();
        final float lastPoint = inkRangeAt.lastPoint.get();
        return new AnalyzerInkRange(stroke, firstPoint, lastPoint);
    }

    /**
     * Returns the total number of strokes in this textline (the stroke can be not connected).
     * 
     * @return A positive integer.
     * @throws NullPointerException
     *             If the context is <code>null</code>.
     */
    public final int getInkRangeCount()
    {
        return iAnalyzerTextLineInvoker.getInkRangeCount(this);
    }

    /**
     * Returns the recognition result or <code>null</code> if no result has been analyzed yet, i.e. there is no
     * {@link AnalyzerProcessingLevel#RECOGNITION recognition analysis}. The result is also <code>null</code> if no
     * result view has been selected.
     * 
     * @return The textline recognition result or <code>null</code> if none.
     * @throws NullPointerException
     *             If the context is <code>null</code>.
     */
    public final RecognitionResult getResult()
    {
        // Returns null until the recognition level has run, or when no result view has been
        // selected; callers must check for null.
        return iAnalyzerTextLineInvoker.getResult(this);
    }

    /**
     * Returns the textline underline at the specified position.
     * 
     * @param index
     *            The index of an underline.
     * @return A non <code>null</code> object.
     * @throws NullPointerException
     *             If the context is <code>null</code>.
     * @throws ArrayIndexOutOfBoundsException
     *             If index is out of bounds.
     */
    public final AnalyzerUnderline getUnderlineAt(final int index)
    {
        // Valid indices run from 0 to getUnderlineCount() - 1.
        return iAnalyzerTextLineInvoker.getUnderlineAt(this, index);
    }

    /**
     * Returns the total number of underlines in this textline.
     * 
     * @return A positive integer.
     * @throws NullPointerException
     *             If the context is <code>null</code>.
     */
    public final int getUnderlineCount()
    {
        return iAnalyzerTextLineInvoker.getUnderlineCount(this);
    }
}
