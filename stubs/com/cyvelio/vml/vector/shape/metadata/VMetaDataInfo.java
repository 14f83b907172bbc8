/*
 * Stand-in for the vector markup (VML) library that draws the shape presets (outside code that no
 * registry serves; only its VGraphics and VDrawShape are in the tree). See VmlPullParser.
 */
package com.cyvelio.vml.vector.shape.metadata;

/** One parsed entry: its element name and the object read from it. */
public class VMetaDataInfo {
    private final String mKey;
    private final Object mObject;

    public VMetaDataInfo(String key, Object object) {
        mKey = key;
        mObject = object;
    }

    public String getKey() {
        return mKey;
    }

    public Object getObject() {
        return mObject;
    }
}
