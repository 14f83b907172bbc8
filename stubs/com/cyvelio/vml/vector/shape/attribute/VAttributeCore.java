/*
 * Stand-in for the vector markup (VML) library that draws the shape presets (outside code that no
 * registry serves; only its VGraphics and VDrawShape are in the tree). See VmlPullParser.
 */
package com.cyvelio.vml.vector.shape.attribute;

import android.util.SizeF;

import java.util.Map;

/** The core attributes of a shape or shape type: id, style and coordinate size. */
public class VAttributeCore {
    private final String mId;
    private final String mStyle;
    private final SizeF mCoordSize;

    public VAttributeCore(Map<String, String> attrs) {
        mId = attrs.get("id");
        mStyle = attrs.get("style");
        float w = 21600, h = 21600;
        String size = attrs.get("coordsize");
        if (size != null) {
            String[] wh = size.split(",");
            try {
                w = Float.parseFloat(wh[0].trim());
                h = wh.length > 1 ? Float.parseFloat(wh[1].trim()) : w;
            } catch (NumberFormatException e) {
                // keeps the VML default of 21600
            }
        }
        mCoordSize = new SizeF(w, h);
    }

    public String getId() {
        return mId;
    }

    public String getStyle() {
        return mStyle;
    }

    public SizeF getCoordSize() {
        return mCoordSize;
    }
}
