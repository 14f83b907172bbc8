/*
 * Turns a whole path string into a list of PathEntry objects. It strips whitespace, lowercases the
 * text and rewrites each command token as a numbered marker ending in ';'. It then cuts the string
 * at every marker and passes the text after the ';' to the command class that the marker selects.
 * Each command object is reset before parse, and only entries whose parse returned true are kept,
 * in their original order.
 */
package com.samsung.android.snote.control.core.path.command;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final public class PathParser {

	public PathParser() {
	}

	
	public static ArrayList<PathEntry> parsePath(String pathData) {
		// Both null and "" return null, whereas input in which nothing parses returns an empty
		// list, so callers must handle both results.
		if (pathData == null || pathData.isEmpty())
			return null;

		ArrayList<PathEntry> PathList = new ArrayList<PathEntry>();
		ArrayList<String> stringList = new ArrayList<String>();
		boolean ret;

		// Replace command tokens with numbered markers, longest tokens first
		pathData = pathData.replaceAll("\\p{Space}", ""); 
		// Locale.US keeps the case mapping the same on every device locale; upper-case tokens
		// would otherwise fail to match the lower-case patterns below.
		pathData = pathData.toLowerCase(Locale.US);
		pathData = pathData.replaceAll("hi", "#028;");
		pathData = pathData.replaceAll("hg", "#027;");
		// "hh" gets its own marker.
		pathData = pathData.replaceAll("hh", "#026;");
		pathData = pathData.replaceAll("hf", "#025;");
		pathData = pathData.replaceAll("he", "#024;");
		pathData = pathData.replaceAll("hd", "#023;");
		pathData = pathData.replaceAll("hc", "#022;");
		pathData = pathData.replaceAll("hb", "#021;");
		pathData = pathData.replaceAll("ha", "#020;");
		pathData = pathData.replaceAll("qb", "#019;");
		pathData = pathData.replaceAll("qy", "#018;");
		pathData = pathData.replaceAll("qx", "#017;");
		pathData = pathData.replaceAll("wr", "#016;");
		pathData = pathData.replaceAll("wa", "#015;");
		pathData = pathData.replaceAll("ar", "#014;");
		pathData = pathData.replaceAll("at", "#013;");
		pathData = pathData.replaceAll("al", "#012;");
		pathData = pathData.replaceAll("ae", "#011;");
		pathData = pathData.replaceAll("ns", "#010;");
		pathData = pathData.replaceAll("nf", "#009;");
		// Two-letter tokens are replaced before single letters: if "e" ran first, "ae" would
		// become "a#008;" and never match its own pattern. Markers contain no letters, so later
		// passes never alter markers already written.
		pathData = pathData.replaceAll("e", "#008;");
		pathData = pathData.replaceAll("x", "#007;");
		pathData = pathData.replaceAll("v", "#006;");
		pathData = pathData.replaceAll("r", "#005;");
		pathData = pathData.replaceAll("t", "#004;");
		pathData = pathData.replaceAll("c", "#003;");
		pathData = pathData.replaceAll("l", "#002;");
		pathData = pathData.replaceAll("m", "#001;");

		
		// Each match is one marker plus everything up to the next '#'. For example, "M0,0 L10,10 X
		// E" becomes "#001;0,0#002;10,10#007;#008;" and yields "#001;0,0", "#002;10,10", "#007;"
		// and "#008;".
		Pattern pattern = Pattern.compile("#[0-9][0-9][0-9][^#]*");
		Matcher matcher = pattern.matcher(pathData);
		while (matcher.find()) {
			String group = matcher.group();
			if (group != null && group.length() > 0)
				stringList.add(matcher.group());
		}

		
		Iterator<String> i = stringList.iterator();
		while (i.hasNext()) {
			PathEntry entry = new PathEntry();
			ret = false;
			entry.cmd = "";
			// This plain PathCommand remains only when no branch below replaces it, and in that
			// case ret stays false and the entry is dropped.
			entry.data = new PathCommand();
			String total = i.next();
			// Splitting "#002;10,10" gives the marker "#002" and the data "10,10". "#007;" gives
			// only "#007", because split removes trailing empty strings, so the branches without
			// data do not read item[1].
			String[] item = total.split(";");
			entry.cmd = item[0];

			String tempPath = item[0];
			if ("#001".compareToIgnoreCase(tempPath) == 0) {
				MoveToCommand cmd = new MoveToCommand();
				// reset runs before parse in every branch; in the command classes shown, reset
				// creates the lists that parse fills.
				cmd.reset();
				
				ret = cmd.parse(item[1]);
				entry.data = cmd;
			} else if ("#002".compareToIgnoreCase(tempPath) == 0) {
				LineToCommand cmd = new LineToCommand();
				cmd.reset();
				ret = cmd.parse(item[1]);
				entry.data = cmd;
			} else if ("#003".compareToIgnoreCase(tempPath) == 0) {
				CurveToCommand cmd = new CurveToCommand();
				cmd.reset();
				ret = cmd.parse(item[1]);
				entry.data = cmd;
			} else if ("#004".compareToIgnoreCase(tempPath) == 0) {
				RMoveTo cmd = new RMoveTo();
				cmd.reset();
				ret = cmd.parse(item[1]);
				entry.data = cmd;
			} else if ("#005".compareToIgnoreCase(tempPath) == 0) {
				RLineTo cmd = new RLineTo();
				cmd.reset();
				ret = cmd.parse(item[1]);
				entry.data = cmd;
			} else if ("#006".compareToIgnoreCase(tempPath) == 0) {
				RCurveTo cmd = new RCurveTo();
				cmd.reset();
				ret = cmd.parse(item[1]);
				entry.data = cmd;
			} else if ("#007".compareToIgnoreCase(tempPath) == 0) {
				// Close, end, no-fill and no-stroke markers take no numbers and are always kept.
				CloseCommand cmd = new CloseCommand();
				cmd.reset();
				
				entry.data = cmd;
				ret = true;
			} else if ("#008".compareToIgnoreCase(tempPath) == 0) {
				EndCommand cmd = new EndCommand();
				cmd.reset();
				
				entry.data = cmd;
				ret = true;
			} else if ("#009".compareToIgnoreCase(tempPath) == 0) {
				NoFillCommand cmd = new NoFillCommand();
				cmd.reset();
				
				entry.data = cmd;
				ret = true;
			} else if ("#010".compareToIgnoreCase(tempPath) == 0) {
				NoStrokeCommand cmd = new NoStrokeCommand();
				cmd.reset();
				
				entry.data = cmd;
				ret = true;
			} else if ("#011".compareToIgnoreCase(tempPath) == 0) {
				VAngleEllipseTo cmd = new VAngleEllipseTo();
				cmd.reset();
				ret = cmd.parse(item[1]);
				entry.data = cmd;
			} else if ("#012".compareToIgnoreCase(tempPath) == 0) {
				AngleEllipse cmd = new AngleEllipse();
				cmd.reset();
				ret = cmd.parse(item[1]);
				entry.data = cmd;
			} else if ("#013".compareToIgnoreCase(tempPath) == 0) {
				ArcTo command = new ArcTo();
				command.reset();
				ret = command.parse(item[1]);
				entry.data = command;
			} else if ("#014".compareToIgnoreCase(tempPath) == 0) {
				Arc command = new Arc();
				command.reset();
				ret = command.parse(item[1]);
				entry.data = command;
			} else if ("#015".compareToIgnoreCase(tempPath) == 0) {
				ClockwiseArcCommand command = new ClockwiseArcCommand();
				command.reset();
				ret = command.parse(item[1]);
				entry.data = command;
			} else if ("#016".compareToIgnoreCase(tempPath) == 0) {
				VClockWiseArc cmd = new VClockWiseArc();
				cmd.reset();
				ret = cmd.parse(item[1]);
				entry.data = cmd;
			} else if ("#017".compareToIgnoreCase(tempPath) == 0) {
				QuadrantXCommand cmd = new QuadrantXCommand();
				cmd.reset();
				ret = cmd.parse(item[1]);
				entry.data = cmd;
			} else if ("#018".compareToIgnoreCase(tempPath) == 0) {
				QuadrantYCommand cmd = new QuadrantYCommand();
				cmd.reset();
				ret = cmd.parse(item[1]);
				entry.data = cmd;
			} else if ("#019".compareToIgnoreCase(tempPath) == 0) {
				Quadraticbezier command = new Quadraticbezier();
				command.reset();
				ret = command.parse(item[1]);
				entry.data = command;
			}

			// Markers #020 to #028 have no branch, and a parse that returns false leaves ret
			// false, so neither case adds an entry.
			if (ret)
				PathList.add(entry);
		}

		
		return PathList;
	}
}
