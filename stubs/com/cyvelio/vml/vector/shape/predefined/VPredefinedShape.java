/*
 * Stand-in for the vector markup (VML) library that draws the shape presets (outside code that no
 * registry serves; only its VGraphics and VDrawShape are in the tree). See VmlPullParser.
 */
package com.cyvelio.vml.vector.shape.predefined;

import com.cyvelio.vml.vector.shape.attribute.VAttributeShape;

import java.util.Map;

/** A predefined shape element (rect, oval, line, …): its attributes as read. */
public class VPredefinedShape {
    private final Map<String, String> mAttrs;
    private final VAttributeShape mShapeAttrs;

    public VPredefinedShape(Map<String, String> attrs) {
        mAttrs = attrs;
        mShapeAttrs = new VAttributeShape(attrs);
    }

    public String get(String name) {
        return mAttrs.get(name);
    }

    public VAttributeShape getShapeAttrs() {
        return mShapeAttrs;
    }
}
