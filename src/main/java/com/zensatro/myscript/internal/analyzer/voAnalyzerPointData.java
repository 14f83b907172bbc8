package com.zensatro.myscript.internal.analyzer;

import com.zensatro.myscript.internal.engine.Structure;
import com.zensatro.myscript.internal.engine.Structure;

/**
 * An analyzer point data definition.
 *
 */
public final class voAnalyzerPointData extends Structure {
	/** The first dimension of the analyzer point element. */
	public final Structure.Float32 x;
	/** The second dimension of the analyzer point element. */
	public final Structure.Float32 y;
	{
		// x comes before y, matching the native point layout.
		x = new Structure.Float32(this);
		y = new Structure.Float32(this);
	}
}
