/*
 * Holds one entry read by AngleEllipse.parse: a center point, a size, and start and end angles,
 * plus a link back to the command that parsed it.
 */
package com.samsung.android.snote.control.core.path.command;

import com.samsung.android.snote.control.core.vml.shape.html.model.element.type.FocusSize;
import com.samsung.android.snote.control.core.vml.shape.html.model.element.type.Point2;

public final class AngleEllipseData {

//  common vars
    final AngleEllipse owner;
    public Point2 center;
    public FocusSize size;
    public float startAngle;
    public float endAngle;

//  constructor
    public AngleEllipseData(AngleEllipse paramOwner)
    {
    	// toString reads fullCmd through this link, so the printed text changes if the owner later
    	// parses an '@' string.
    	this.owner = paramOwner;
    	// center and size are created here so parse can assign their fields directly.
    	this.center = new Point2();
    	this.size = new FocusSize();
    }

//  function overriding (public)
    public final String toString()
    {
        return "Data" + " ["
            + "mFullStr=" + this.owner.fullCmd + ","
            + " mCenter=" + this.center + ","
            + " mSize=" + this.size + ","
            + " mStartAngle=" + this.startAngle + ","
            + " mEndAngle=" + this.endAngle
            + "]";
    }
}
