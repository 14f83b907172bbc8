package com.zensatro.myscript.internal.analyzer;

import com.zensatro.myscript.internal.engine.Structure;

/**
 * An analyzer line data definition.
 *
 */
public final class voAnalyzerLineData extends Structure {
	/** The first point of the analyzer line element. */
	public final voAnalyzerPointData p1;
	/** The second point of the analyzer line element. */
	public final voAnalyzerPointData p2;
	{
		// p1 and p2 are nested in place in this order, so p1 is laid out before p2.
		p1 = (voAnalyzerPointData) inner(new voAnalyzerPointData());
		p2 = (voAnalyzerPointData) inner(new voAnalyzerPointData());
	}
}
