package com.zensatro.myscript.internal.analyzer;

import com.zensatro.myscript.internal.engine.Structure;
import com.zensatro.myscript.internal.engine.Structure;
import com.zensatro.myscript.internal.engine.Structure;
import com.zensatro.myscript.internal.engine.Structure;

/**
 * An analyzer cell data definition.
 *
 */
public final class voAnalyzerCellData extends Structure {
	/** The index of the first row of the analyzer cell element. */
	public final Structure.UInt32 firstRow;
	/** The index of the last row of the analyzer cell element. */
	public final Structure.UInt32 lastRow;
	/** The index of the first column of the analyzer cell element. */
	public final Structure.UInt32 firstColumn;
	/** The index of the last column of the analyzer cell element. */
	public final Structure.UInt32 lastColumn;
	/** The top-left point of the analyzer cell element. */
	public final voAnalyzerPointData topLeftPoint;
	/** The width of the analyzer cell element. */
	public final Structure.Float32 width;
	/** The height of the analyzer cell element. */
	public final Structure.Float32 height;
	/** The orientation of the analyzer cell element. */
	public final Structure.Float32 orientation;
	/** True if the analyzer cell element has a left border. */
	public final Structure.Int8 leftBorder;
	/** True if the analyzer cell element has a top border. */
	public final Structure.Int8 topBorder;
	/** True if the analyzer cell element has a right border. */
	public final Structure.Int8 rightBorder;
	/** True if the analyzer cell element has a bottom border. */
	public final Structure.Int8 bottomBorder;
	{
		// The fields are created in the order of the native cell structure, since each field
		// constructor places itself in this structure; reordering them would shift every offset
		// after them.
		firstRow = new Structure.UInt32(this);
		lastRow = new Structure.UInt32(this);
		firstColumn = new Structure.UInt32(this);
		lastColumn = new Structure.UInt32(this);
		// The top-left point is nested in place through inner, so its x and y sit between the
		// column indices and the width.
		topLeftPoint = (voAnalyzerPointData) inner(new voAnalyzerPointData());
		width = new Structure.Float32(this);
		height = new Structure.Float32(this);
		orientation = new Structure.Float32(this);
		// The borders are 8-bit flags in which nonzero means the border is present.
		leftBorder = new Structure.Int8(this);
		topBorder = new Structure.Int8(this);
		rightBorder = new Structure.Int8(this);
		bottomBorder = new Structure.Int8(this);
	}
}
