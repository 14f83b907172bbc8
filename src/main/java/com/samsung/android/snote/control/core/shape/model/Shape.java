/*
 * Holds one shape's attributes, type name, adjustment values, parsed path entries and child
 * elements. setAdjustments splits a string on commas and converts each piece with
 * ColorParser.parseFloat. setPathInfos stores what PathParser.parsePath returns and sets flagged
 * when any entry's command equals "#007", ignoring case. The remaining fields are public and set
 * from outside.
 */
package com.samsung.android.snote.control.core.shape.model;

import com.samsung.android.snote.control.core.vml.shape.html.model.element.attrs.CoreAttributes;
import com.samsung.android.snote.control.core.vml.shape.html.model.element.attrs.ShapeAttributes;
import com.samsung.android.snote.control.core.document.convert.office.drawing.vml.element.ElementInfo;
import com.samsung.android.snote.control.core.path.command.PathEntry;
import com.samsung.android.snote.control.core.path.command.PathParser;
import com.samsung.android.snote.control.core.vml.shape.html.util.ColorParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

public final class Shape extends ShapeBase
{
	public CoreAttributes coreAttrs;
	public ShapeAttributes shapeAttrs;
	public String type;
	public boolean flagged;
	public ArrayList<Float> adjustments;
	public ArrayList<PathEntry> pathInfos;
	public ArrayList<ElementInfo> elements;

	public Shape()
	{
		this.flagged = false;
	}

	/**
	 * A null string leaves adjustments as it was; otherwise a new list is filled completely before
	 * it replaces the old one.
	 */
	public final void setAdjustments(String paramString)
	{
		if (paramString != null)
		{
			if (Pattern.compile(".*[,]*").matcher(paramString).matches())
			{
				ArrayList<Float> adjustments = new ArrayList<Float>();
				// Each comma piece is parsed on its own; for "10,,5" the empty middle piece also
				// goes to ColorParser.parseFloat.
				for(String adjustment : paramString.split(","))
				{
					adjustments.add(ColorParser.parseFloat(adjustment));
				}
				this.adjustments = adjustments;
			}
			else if (Pattern.compile(".*[ ]*").matcher(paramString).matches())
			{
				ArrayList<Float> adjustments = new ArrayList<Float>();
				for(String adjustment : paramString.split(" "))
				{
					adjustments.add(ColorParser.parseFloat(adjustment));
				}
				this.adjustments = adjustments;
			}
		}
	}

	/**
	 * pathInfos is replaced even when parsePath returns null. flagged is only ever set to true
	 * here, so a later path without the command keeps a true left by an earlier call.
	 */
	public final void setPathInfos(String paramString)
	{
		this.pathInfos = PathParser.parsePath(paramString);
		if (this.pathInfos != null)
		{
			Iterator<PathEntry> localIterator = this.pathInfos.iterator();
			while (localIterator.hasNext())
			{
				PathEntry localObject = localIterator.next();
				// flag the shape when the path holds a "#007" command
				if ("#007".compareToIgnoreCase(localObject.cmd) == 0)
				{
					this.flagged = true;
				}
			}
		}
	}

	public final String toString()
	{
		// flagged is not part of the printed text.
		return "VShape [" + "mCoreAttrs=" + this.coreAttrs + ", " + "mShapeAttrs=" + this.shapeAttrs + ", "
				+ "mType=" + this.type + ", " + "mAdj=" + this.adjustments + ", " + "mPathInfos=" + this.pathInfos
				+ ", " + "mElements=" + this.elements + "]";
	}
}
