package com.zensatro.myscript.analyzer;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.internal.analyzer.IAnalyzerShapeInvoker;
import com.zensatro.myscript.shape.ShapeSegment;

/**
 * Extraction of a shape from the ink data.
 */
public final class AnalyzerShape
    extends AnalyzerElement
{
    private static final IAnalyzerShapeInvoker iAnalyzerShapeInvoker = new IAnalyzerShapeInvoker();

    AnalyzerShape(final Engine engine, final long handle)
    {
        // The superclass checks and stores the native handle.
        super(engine, handle);
    }

    /**
     * Returns the segment describing this shape.
     * 
     * @return The segment describing this shape.
     * @throws NullPointerException
     *             If the context is <code>null</code>.
     */
    public final ShapeSegment getSegment()
    {
        // The segment comes straight from the invoker, with no conversion.
        return iAnalyzerShapeInvoker.getSegment(this);
    }
}
