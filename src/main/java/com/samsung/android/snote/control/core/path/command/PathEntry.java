/*
 * Pairs a command marker made by PathParser, such as "#001", with the PathCommand parsed from that
 * marker's data. toString compares the marker against each known code, ignoring case, and casts
 * data to the matching type to render it.
 */
package com.samsung.android.snote.control.core.path.command;

final public class PathEntry {
	
	/**
	 * The marker without its trailing ';', as taken from the matched text by PathParser.
	 */
	public String cmd;
	
	/**
	 * When PathParser builds the entry, this is the subclass that matches cmd; toString's casts
	 * depend on that pairing and throw ClassCastException if the two disagree.
	 */
	public PathCommand data;

	@Override
	public String toString() {
		// Stays empty when cmd matches none of the codes, so the output then shows only the
		// marker. This local shadows the field, which is why the casts use this.data.
		String data = "";

		if ("#019".compareToIgnoreCase(cmd) == 0) {
			data = ((Quadraticbezier) this.data).toString();

		} else if ("#018".compareToIgnoreCase(cmd) == 0) {
			data = ((QuadrantYCommand) this.data).toString();

		} else if ("#017".compareToIgnoreCase(cmd) == 0) {
			data = ((QuadrantXCommand) this.data).toString();

		} else if ("#016".compareToIgnoreCase(cmd) == 0) {
			data = ((VClockWiseArc) this.data).toString();

		} else if ("#015".compareToIgnoreCase(cmd) == 0) {
			data = ((ClockwiseArcCommand) this.data).toString();

		} else if ("#014".compareToIgnoreCase(cmd) == 0) {
			data = ((Arc) this.data).toString();

		} else if ("#013".compareToIgnoreCase(cmd) == 0) {
			data = ((ArcTo) this.data).toString();

		} else if ("#012".compareToIgnoreCase(cmd) == 0) {
			data = ((AngleEllipse) this.data).toString();

		} else if ("#011".compareToIgnoreCase(cmd) == 0) {
			data = ((VAngleEllipseTo) this.data).toString();
		} else if ("#010".compareToIgnoreCase(cmd) == 0) {
			data = ((NoStrokeCommand) this.data).toString();
		} else if ("#009".compareToIgnoreCase(cmd) == 0) {
			data = ((NoFillCommand) this.data).toString();
		} else if ("#008".compareToIgnoreCase(cmd) == 0) {
			data = ((EndCommand) this.data).toString();

		} else if ("#007".compareToIgnoreCase(cmd) == 0) {
			data = ((CloseCommand) this.data).toString();

		} else if ("#006".compareToIgnoreCase(cmd) == 0) {
			data = ((RCurveTo) this.data).toString();

		} else if ("#005".compareToIgnoreCase(cmd) == 0) {
			data = ((RLineTo) this.data).toString();

		} else if ("#004".compareToIgnoreCase(cmd) == 0) {
			data = ((RMoveTo) this.data).toString();

		} else if ("#003".compareToIgnoreCase(cmd) == 0) {
			data = ((CurveToCommand) this.data).toString();

		} else if ("#002".compareToIgnoreCase(cmd) == 0) {
			data = ((LineToCommand) this.data).toString();

		} else if ("#001".compareToIgnoreCase(cmd) == 0) {
			data = ((MoveToCommand) this.data).toString();
		}
		return "PathInfo [mPathCmd=" + cmd + ", mPathData=" + data + "]";

	}

}
