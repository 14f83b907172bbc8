/*
 * Stand-in for the vector markup (VML) library that draws the shape presets (outside code that no
 * registry serves; only its VGraphics and VDrawShape are in the tree). See VmlPullParser.
 */
package com.cyvelio.vml.draw.predefined;

import android.graphics.Picture;
import android.graphics.RectF;

import com.cyvelio.vml.vector.shape.predefined.VPredefinedArc;

public class VDrawArc {

    public static Picture createPicture(VPredefinedArc data, RectF obj, float strokeSize, String strokeColor, String fillColor) {
        return VDrawPredefined.createPicture(VDrawPredefined.ARC, data, obj, strokeSize, strokeColor, fillColor);
    }
}
