package com.zensatro.myscript.internal.analyzer;

import com.zensatro.myscript.internal.engine.Structure;
import com.zensatro.myscript.internal.engine.Structure;
import com.zensatro.myscript.internal.engine.Structure;

/**
 * An analyzer text line data definition.
 *
 */
public final class voAnalyzerTextLineData extends Structure {
	/** The top-left point of the analyzer text line element. */
	public final voAnalyzerPointData topLeftPoint;
	/** The width of the analyzer text line element. */
	public final Structure.Float32 width;
	/** The height of the analyzer text line element. */
	public final Structure.Float32 height;
	/** The orientation of the analyzer text line element */
	public final Structure.Float32 orientation;
	/** The baseline position of the analyzer text line element. */
	public final Structure.Float32 baselinePos;
	/** The height of the text of the analyzer text line element. */
	public final Structure.Float32 textHeight;
	/** The horizontal justification type of the analyzer text line element. */
	public final Structure.Int32 justificationType;
	{
		// The field order follows the native text line layout; the nested top-left point is laid
		// out first.
		topLeftPoint = (voAnalyzerPointData) inner(new voAnalyzerPointData());
		width = new Structure.Float32(this);
		height = new Structure.Float32(this);
		orientation = new Structure.Float32(this);
		baselinePos = new Structure.Float32(this);
		textHeight = new Structure.Float32(this);
		// justificationType holds the value of a VO_ANALYZER_JUSTIFICATION_TYPE constant as a
		// signed 32-bit integer.
		justificationType = new Structure.Int32(this);
	}
}
