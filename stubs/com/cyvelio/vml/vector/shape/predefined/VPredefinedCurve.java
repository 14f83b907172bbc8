/*
 * Stand-in for the vector markup (VML) library that draws the shape presets (outside code that no
 * registry serves; only its VGraphics and VDrawShape are in the tree). See VmlPullParser.
 */
package com.cyvelio.vml.vector.shape.predefined;

import java.util.Map;

public class VPredefinedCurve extends VPredefinedShape {

    public VPredefinedCurve(Map<String, String> attrs) {
        super(attrs);
    }
}
