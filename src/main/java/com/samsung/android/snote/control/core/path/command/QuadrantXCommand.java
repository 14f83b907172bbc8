/*
 * Parses a number list into points read as x,y pairs, or keeps text containing '@' unparsed in
 * fullCmd. reset must run first, since it creates the points list that parse appends to.
 */
package com.samsung.android.snote.control.core.path.command;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.samsung.android.snote.control.core.vml.shape.html.model.element.type.Point2;

final public class QuadrantXCommand extends PathCommand {

	public ArrayList<Point2> points;
	
	/**
	 * Assigned only when parse meets '@'; numeric data leaves it null, and toString then prints
	 * null.
	 */
	public String fullCmd; 

	public QuadrantXCommand() {
	}

	@Override
	public void reset() {
		super.reset();

		points = new ArrayList<Point2>();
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
		// Each pass reads an x and then a y; for example, 5,6,7,8 gives points (5,6) and (7,8).
		while (i.hasNext()) {
			Point2 p = new Point2();
			p.x = i.next();
			p.y = i.next();
			points.add(p);
			ret = true;
		}
		// False when no numbers were read.
		return ret;
	}

	@Override
	public String toString() {
		StringBuilder s = new StringBuilder("EllipticalQaudrantX [");
		Iterator<Point2> i = points.iterator();
		while (i.hasNext()) {
			Point2 point = i.next();
			s.append(point.toString() + "|");
		}
		s.append("mFullCmd = " + fullCmd);
		s.append(']');
		return s.toString();
	}
}
