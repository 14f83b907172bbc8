/*
 * Holds the recognized pieces of one shape for ShapeGenerator: plain lines, at most one plain arc,
 * decorated lines and at most one decorated arc. The constructor creates both line lists empty,
 * while both arcs start null; ShapeGenerator uses each piece only when it is non-null.
 */
package com.samsung.android.snote.library.recognition.engine;

import com.zensatro.myscript.shape.ShapeDecoratedEllipticArcData;
import com.zensatro.myscript.shape.ShapeDecoratedLineData;
import com.zensatro.myscript.shape.ShapeEllipticArcData;
import com.zensatro.myscript.shape.ShapeLineData;

import java.util.ArrayList;

/**
 * <p>Class for grouping raw shape data and decorated data</p>
 *
 */
public final class ShapeGroup {
	protected ArrayList<ShapeLineData> lines = null;
	public ShapeEllipticArcData arc = null;

	public ArrayList<ShapeDecoratedLineData> decoratedLines = null;
	public ShapeDecoratedEllipticArcData decoratedArc = null;

	private String label = null;

	public ShapeGroup(String label) {
		this.label = label;
		this.lines = new ArrayList<ShapeLineData>();
		this.decoratedLines = new ArrayList<ShapeDecoratedLineData>();
	}

	public final void addLine(ShapeLineData line) {
		this.lines.add(line);
	}

	public final ArrayList<ShapeLineData> getLines() {
		return this.lines;
	}
}
