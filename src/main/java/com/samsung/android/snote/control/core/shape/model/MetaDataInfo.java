/*
 * Pairs a string key with a shape, both fixed at construction; ShapeGroup keeps a list of these.
 */
package com.samsung.android.snote.control.core.shape.model;

public final class MetaDataInfo
{

//  common vars
    public final String mKey;
    public final ShapeBase mObject;

// constructor
    public MetaDataInfo(String paramKey, ShapeBase paramObject)
    {
    	this.mKey = paramKey;
    	this.mObject = paramObject;
    }

    public final String toString()
    {
        // The label printed is "VMetaDataInfo", which differs from the class name.
        return "VMetaDataInfo" + " ["
            + "mKey=" + this.mKey + ","
            + " mObject=" + this.mObject
            + "]";
    }
}
