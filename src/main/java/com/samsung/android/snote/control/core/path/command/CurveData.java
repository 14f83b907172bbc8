/*
 * Holds two control points and an end point for one entry of RCurveTo. It has no owner link, so
 * its toString leaves out any command text.
 */
package com.samsung.android.snote.control.core.path.command;

import com.samsung.android.snote.control.core.vml.shape.html.model.element.type.Point2;

public final class CurveData
{
//  common vars
    public Point2 control1;
    public Point2 control2;
    public Point2 end;

//  constructor
    public CurveData()
    {
    	// All three points are created here so RCurveTo.parse can assign x and y directly.
    	this.control1 = new Point2();
    	this.control2 = new Point2();
    	this.end = new Point2();
    }

//  function override (public)
    public final String toString()
    {
        return "Data" + " ["
            + "mControl1=" + this.control1 + ","
            + " mControl2=" + this.control2 + ","
            + " mEnd=" + this.end
            + "]";
    }
}
