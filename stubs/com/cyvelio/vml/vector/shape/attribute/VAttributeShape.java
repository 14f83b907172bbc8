/*
 * Stand-in for the vector markup (VML) library that draws the shape presets (outside code that no
 * registry serves; only its VGraphics and VDrawShape are in the tree). See VmlPullParser.
 */
package com.cyvelio.vml.vector.shape.attribute;

import com.cyvelio.vml.util.VUtilString;

import java.util.Map;

/** The drawing attributes of a shape: fill and stroke, on/off, colour and weight. */
public class VAttributeShape {
    private final boolean mFill;
    private final String mFillColor;
    private final boolean mStroke;
    private final String mStrokeColor;
    private final float mStrokeWeight;

    public VAttributeShape(Map<String, String> attrs) {
        mFill = !isOff(attrs.get("filled"));
        mFillColor = attrs.containsKey("fillcolor") ? attrs.get("fillcolor") : "#FFFFFFFF";
        mStroke = !isOff(attrs.get("stroked"));
        mStrokeColor = attrs.containsKey("strokecolor") ? attrs.get("strokecolor") : "#FF000000";
        mStrokeWeight = attrs.containsKey("strokeweight") ? VUtilString.parseFloat(attrs.get("strokeweight")) : 1;
    }

    private static boolean isOff(String value) {
        return value != null && ("f".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value));
    }

    public boolean getFill() {
        return mFill;
    }

    public String getFillColor() {
        return mFillColor;
    }

    public boolean getStroke() {
        return mStroke;
    }

    public String getStrokeColor() {
        return mStrokeColor;
    }

    public float getStrokeWeight() {
        return mStrokeWeight;
    }
}
