/*
 * A shape that holds a key and a VFigure, set together through setKeyObject. Unlike MetaDataInfo,
 * both fields are public and can be replaced at any time.
 */
package com.samsung.android.snote.control.core.shape.model;

import com.samsung.android.snote.control.core.shape.figure.VFigure;

public final class PredefinedShape extends ShapeBase
{

//  common vars
    public String mKey;
    public VFigure mObject;

// setter
    public final void setKeyObject(String paramKey, VFigure paramObject)
    {
    	// Both fields are overwritten together, including with null values.
    	this.mKey = paramKey;
    	this.mObject = paramObject;
    }

    public final String toString()
    {
      return "VPredefinedShape" + " [" 
    		  + "mKey=" + this.mKey + ","
    		  + " mObject=" + this.mObject
    		  + "]";
    }
}
