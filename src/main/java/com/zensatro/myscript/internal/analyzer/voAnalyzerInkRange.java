package com.zensatro.myscript.internal.analyzer;

import com.zensatro.myscript.internal.engine.Structure;
import com.zensatro.myscript.internal.engine.Structure;
import com.zensatro.myscript.internal.engine.Structure;

/**
 * An analyzer ink range data definition.
 *
 */
public final class voAnalyzerInkRange extends Structure {
	/** The index of the analyzer ink range stroke in the raw ink. */
	public final Structure.Int32 stroke;
	/** The index of the first point of the analyzer ink range in the corresponding stroke. */
	public final Structure.Float32 firstPoint;
	/** The index of the last point of the analyzer ink range in the corresponding stroke. */
	public final Structure.Float32 lastPoint;
	{
		// The stroke index is a signed 32-bit integer, while the first and last points are floats
		// and may fall between two sampled points.
		stroke = new Structure.Int32(this);
		firstPoint = new Structure.Float32(this);
		lastPoint = new Structure.Float32(this);
	}
}
