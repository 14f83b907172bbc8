/*
 * Turns a number list into CurveSegment objects, six numbers per segment, or keeps text containing
 * '@' unparsed in fullCmd. reset must come first, since it creates the curves list.
 */
package com.samsung.android.snote.control.core.path.command;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final public class CurveToCommand extends PathCommand {

	
	public ArrayList<CurveSegment> curves;
	
	public String fullCmd; 

	@Override
	public void reset() {
		super.reset();

		// A fresh list drops any segments from an earlier parse.
		curves = new ArrayList<CurveSegment>();
	}

	
	public boolean parse(String fullCmd) {

		if (fullCmd == null || fullCmd.length() == 0)
			return false;

		// Data containing formula references is kept as raw text
		if (fullCmd.matches(".*@.*")) {
			this.fullCmd = fullCmd;
			return true;
		}

		boolean ret = false;
		NumberListParser parser = new NumberListParser(fullCmd, -1);
		
		List<Float> dataset = parser.parseFloatList();
		Iterator<Float> i = dataset.iterator();
		// Each pass reads six numbers: first control point, second control point, then end point.
		// For example, 1,2,3,4,5,6 gives control1 (1,2), control2 (3,4) and end (5,6).
		while (i.hasNext()) {
			CurveSegment segment = new CurveSegment(this);
			segment.control1.x = i.next();
			segment.control1.y = i.next();
			segment.control2.x = i.next();
			segment.control2.y = i.next();
			segment.end.x = i.next();
			segment.end.y = i.next();
			curves.add(segment);
			ret = true;
		}
		// False when the list held no numbers.
		return ret;
	}

	@Override
	public String toString() {
		StringBuilder s = new StringBuilder("CurveTo [");
		Iterator<CurveSegment> i = curves.iterator();
		while (i.hasNext()) {
			CurveSegment curve = i.next();
			s.append(curve.toString() + "|");
		}
		s.append(']');
		return s.toString();
	}
}
