/*
 * Turns the number list of one command into ArcSegment objects, eight numbers per segment, or
 * keeps the text as it is when it contains '@'. reset must run before parse, because reset creates
 * the list that parse appends to.
 */
package com.samsung.android.snote.control.core.path.command;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final public class ClockwiseArcCommand extends PathCommand {

	
	public ArrayList<ArcSegment> segments;
	
	/**
	 * Set only on the '@' path; a numeric parse leaves it unset.
	 */
	public String fullCmd; 

	@Override
	public void reset() {
		super.reset();
		segments = new ArrayList<ArcSegment>();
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
		// Each pass reads eight numbers in the order left, top, right, bottom, start x, start y,
		// end x, end y. For example, 0,0,100,100,50,0,0,50 gives a 100 by 100 box running from
		// (50,0) to (0,50).
		while (i.hasNext()) {
			ArcSegment segment = new ArcSegment(this);
			segment.left = i.next();
			segment.top = i.next();
			segment.right = i.next();
			segment.bottom = i.next();
			segment.start.x = i.next();
			segment.start.y = i.next();
			segment.end.x = i.next();
			segment.end.y = i.next();
			segments.add(segment);
			ret = true;
		}
		// True only when at least one segment was added.
		return ret;
	}

	@Override
	public String toString() {
		StringBuilder s = new StringBuilder("VClockWiseArcTo [");
		Iterator<ArcSegment> i = segments.iterator();
		while (i.hasNext())
			s.append(i.next().toString() + "|");
		s.append(']');
		return s.toString();
	}
}
