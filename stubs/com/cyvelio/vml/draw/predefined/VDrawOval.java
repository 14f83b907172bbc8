/*
 * Stand-in for the vector markup (VML) library that draws the shape presets (outside code that no
 * registry serves; only its VGraphics and VDrawShape are in the tree). See VmlPullParser.
 */
package com.cyvelio.vml.draw.predefined;

import android.graphics.Picture;
import android.graphics.RectF;

import com.cyvelio.vml.vector.shape.predefined.VPredefinedOval;

public class VDrawOval {

    public static Picture createPicture(VPredefinedOval data, RectF obj, float strokeSize, String strokeColor, String fillColor) {
        return VDrawPredefined.createPicture(VDrawPredefined.OVAL, data, obj, strokeSize, strokeColor, fillColor);
    }
}
