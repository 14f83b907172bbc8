package com.zensatro.myscript.internal.analyzer;

import com.zensatro.myscript.internal.engine.Structure;
import com.zensatro.myscript.internal.engine.Structure;

/**
 * An analyzer table data definition.
 *
 */
public final class voAnalyzerTableData extends Structure {
	/** The number of rows of the analyzer table element. */
	public final Structure.UInt32 rowCount;
	/** The number of columns of the analyzer table element. */
	public final Structure.UInt32 columnCount;
	{
		// The row and column counts are unsigned 32-bit, and the cell indices in
		// voAnalyzerCellData range over them.
		rowCount = new Structure.UInt32(this);
		columnCount = new Structure.UInt32(this);
	}
}
