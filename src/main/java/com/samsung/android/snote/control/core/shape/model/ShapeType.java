/*
 * Holds the definition data for a shape type: attributes, adjustment values, parsed path entries
 * and child elements. It mirrors Shape but has no type name. setAdjustments turns a comma-split
 * string into floats through ColorParser.parseFloat. setPathInfos stores what PathParser.parsePath
 * returns and sets flagged when any entry's command equals "#007", ignoring case.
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

public final class ShapeType extends ShapeBase
{

	public CoreAttributes coreAttrs;
	public ShapeAttributes shapeAttrs;
	public ArrayList<Float> adjustments;
	public ArrayList<PathEntry> pathInfos;
	public ArrayList<ElementInfo> elements;
	public boolean flagged;

	public ShapeType()
	{
		this.flagged = false;
	}

	/**
	 * Null input changes nothing; any other input builds a full new list that then replaces
	 * adjustments.
	 */
	public final void setAdjustments(String paramString)
	{
		if (paramString != null)
		{
			if (Pattern.compile(".*[,]*").matcher(paramString).matches())
			{
				ArrayList<Float> adjustments = new ArrayList<Float>();
				// Each piece goes to ColorParser.parseFloat, so "1.5,2" gives a two-entry list,
				// and split drops trailing empty pieces, so "1.5,2," gives the same list.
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
	 * parsePath's result is stored even when it is null. flagged only ever moves to true, so a
	 * true from an earlier call survives a path without the command.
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
				// flag the shape type when the path holds a "#007" command
				if ("#007".compareToIgnoreCase(localObject.cmd) == 0)
				{
					this.flagged = true;
				}
			}
		}
	}

	public final String toString()
	{
		// flagged is not printed.
		return "VShapeType [" + "mCoreAttrs=" + this.coreAttrs + ", " + "mShapeAttrs=" + this.shapeAttrs + ", "
				+ "mAdj=" + this.adjustments + ", " + "mPathInfos=" + this.pathInfos + ", " + "mElements="
				+ this.elements + "]";
	}
}
