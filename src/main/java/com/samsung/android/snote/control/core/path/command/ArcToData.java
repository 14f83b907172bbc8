/*
 * Holds one entry read by ArcTo.parse: four bounding values plus start and end points, linked back
 * to its ArcTo.
 */
package com.samsung.android.snote.control.core.path.command;

import com.samsung.android.snote.control.core.vml.shape.html.model.element.type.Point2;

public final class ArcToData
{

//  common vars
	final ArcTo owner;
	public float left;
	public float top;
    public float right;
    public float bottom;
    public Point2 start;
    public Point2 end;

    public ArcToData(ArcTo paramOwner)
    {
    	// Kept so toString can show the owner's fullCmd.
    	this.owner = paramOwner;
    	// Both points are created up front so parse can assign their coordinates directly.
    	this.start = new Point2();
    	this.end = new Point2();
    }

//  function override (public)
    public final String toString()
    {
    	return "Data" + " ["
            + "mFullStr=" + this.owner.fullCmd + ","
            + " mLeft=" + this.left + ","
        	+ " mTop=" + this.top + ","
        	+ " mRight=" + this.right + ","
        	+ " mBottom=" + this.bottom + ","
            + " mStart=" + this.start + ","
            + " mEnd=" + this.end
            + "]";
    }

}
