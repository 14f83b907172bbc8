/*
 * Stand-in for the vector markup (VML) library that draws the shape presets (outside code that no
 * registry serves; only its VGraphics and VDrawShape are in the tree). See VmlPullParser.
 */
package com.cyvelio.vml.vector.shape.elements;

import java.util.Map;

/** The stroke element of a shape: whether each end of the line carries an arrow head. */
public class VElementStroke {
    private final boolean mStartArrow;
    private final boolean mEndArrow;

    public VElementStroke(Map<String, String> attrs) {
        mStartArrow = hasArrow(attrs.get("startarrow"));
        mEndArrow = hasArrow(attrs.get("endarrow"));
    }

    private static boolean hasArrow(String value) {
        return value != null && !value.isEmpty() && !"none".equalsIgnoreCase(value);
    }

    public boolean getStartArrow() {
        return mStartArrow;
    }

    public boolean getEndArrow() {
        return mEndArrow;
    }
}
