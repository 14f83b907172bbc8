package com.zensatro.myscript.analyzer;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.internal.analyzer.IAnalyzerLineInvoker;
import com.zensatro.myscript.internal.analyzer.voAnalyzerLineData;

/**
 * Extraction of a line from the ink data.
 */
public final class AnalyzerLine extends AnalyzerElement
{
    /**
     * This shared invoker is stateless per line; the line is passed on each call.
     */
    private static final IAnalyzerLineInvoker iAnalyzerLineInvoker = new IAnalyzerLineInvoker();

    AnalyzerLine(final Engine engine, final long handle)
    {
        super(engine, handle);
    }

    /**
     * Returns the data of this line.
     * 
     * @return The data describing this line.
     * @throws NullPointerException
     *             If the context is <code>null</code>.
     */
    public final AnalyzerLineData getData()
    {
        // Copies the native structure into immutable Java values, so the result does not depend on
        // the native data afterwards.
        voAnalyzerLineData data = iAnalyzerLineInvoker.getData(this);

        final float x1 = data.p1.x.get();
        final float y1 = data.p1.y.get();
        AnalyzerPointData p1 = new AnalyzerPointData(x1, y1);

        final float x2 = data.p2.x.get();
        final float y2 = data.p2.y.get();
        AnalyzerPointData p2 = new AnalyzerPointData(x2, y2);

        // The data constructor rejects null points; the points built above are never null.
        return new AnalyzerLineData(p1, p2);
    }
}
