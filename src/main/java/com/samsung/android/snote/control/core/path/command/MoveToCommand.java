/*
 * Parses a number list into x,y points and keeps a per-axis maximum in maxPoint, starting from
 * 21600 on each axis. Text containing '@' is only stored in fullCmd by parse; parseTransformed
 * later evaluates it with the arrays and attributes the caller gives, through NumberListParser.
 * reset has to be called before either method because it allocates points and maxPoint.
 */
package com.samsung.android.snote.control.core.path.command;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.samsung.android.snote.control.core.vml.shape.html.model.element.attrs.CoreAttributes;
import com.samsung.android.snote.control.core.vml.shape.html.model.element.attrs.ShapeAttributes;
import com.samsung.android.snote.control.core.vml.shape.html.model.element.type.Point2;

final public class MoveToCommand extends PathCommand {

	public ArrayList<Point2> points;
	
	public String fullCmd; 

	/**
	 * Only ever raised by the parse methods; reset is the one place that returns it to 21600,
	 * 21600.
	 */
	public Point2 maxPoint;

	public MoveToCommand() {
	}

	@Override
	public void reset() {
		super.reset();
		points = new ArrayList<Point2>();
		maxPoint = new Point2(21600f, 21600f);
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
		// Each pass takes an x and then a y; for example, 0,0,30000,10 gives points (0,0) and
		// (30000,10) and moves maxPoint.x to 30000.
		while (i.hasNext()) {
			Point2 p = new Point2();
			Float x = i.next();
			if (x > maxPoint.x)
				maxPoint.x = x;
			p.x = x;

			Float y = i.next();
			if (y > maxPoint.y)
				maxPoint.y = y;
			p.y = y;
			points.add(p);
			ret = true;
		}
		return ret;
	}

	// Re-evaluates the stored raw command text against the given values
	public boolean parseTransformed(float[] valueA, float[] valueB,
			CoreAttributes coreAttrs, ShapeAttributes shapeAttrs) {
		// A null fullCmd means parse took the numeric path, so there is nothing to re-evaluate.
		if (fullCmd == null)
			return false;
		if (fullCmd.length() == 0)
			return false;

		boolean ret = false;
		// Earlier points are discarded, but the maxima in maxPoint carry over from earlier parses.
		points.clear();

		NumberListParser parser = new NumberListParser(fullCmd, -1);
		List<Float> dataset = parser.parseFloatListWithRefs(valueA, valueB,
				coreAttrs, shapeAttrs);

		Iterator<Float> i = dataset.iterator();
		while (i.hasNext()) {
			Point2 p = new Point2();
			Float x = i.next();
			if (x > maxPoint.x)
				maxPoint.x = x;
			p.x = x;

			Float y = i.next();
			if (y > maxPoint.y)
				maxPoint.y = y;
			p.y = y;
			points.add(p);
			ret = true;
		}
		// True only when the evaluated list produced at least one point.
		return ret;
	}

	@Override
	public String toString() {
		StringBuilder s = new StringBuilder("MoveTo [");
		Iterator<Point2> i = points.iterator();
		while (i.hasNext())
			s.append(i.next().toString() + "|");
		s.append("mFullCmd = " + fullCmd);
		s.append(']');
		return s.toString();
	}
}
