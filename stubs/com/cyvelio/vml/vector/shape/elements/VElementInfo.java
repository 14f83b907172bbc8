/*
 * Stand-in for the vector markup (VML) library that draws the shape presets (outside code that no
 * registry serves; only its VGraphics and VDrawShape are in the tree). See VmlPullParser.
 */
package com.cyvelio.vml.vector.shape.elements;

/** One child element of a shape: its name and the object read from it. */
public class VElementInfo {
    private final String mKey;
    private final Object mObject;

    public VElementInfo(String key, Object object) {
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
