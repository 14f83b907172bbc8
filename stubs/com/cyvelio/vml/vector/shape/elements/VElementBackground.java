/*
 * Stand-in for the vector markup (VML) library that draws the shape presets (outside code that no
 * registry serves; only its VGraphics and VDrawShape are in the tree). See VmlPullParser.
 */
package com.cyvelio.vml.vector.shape.elements;

import java.util.Map;

/** A child element of a shape; this stand-in keeps its attributes as read. */
public class VElementBackground {
    private final Map<String, String> mAttrs;

    public VElementBackground(Map<String, String> attrs) {
        mAttrs = attrs;
    }

    public String get(String name) {
        return mAttrs.get(name);
    }
}
