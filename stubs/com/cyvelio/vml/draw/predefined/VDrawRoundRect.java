/*
 * Stand-in for the vector markup (VML) library that draws the shape presets (outside code that no
 * registry serves; only its VGraphics and VDrawShape are in the tree). See VmlPullParser.
 */
package com.cyvelio.vml.draw.predefined;

import android.graphics.Picture;
import android.graphics.RectF;

import com.cyvelio.vml.vector.shape.predefined.VPredefinedRoundRect;

public class VDrawRoundRect {

    public static Picture createPicture(VPredefinedRoundRect data, RectF obj, float strokeSize, String strokeColor, String fillColor) {
        return VDrawPredefined.createPicture(VDrawPredefined.ROUNDRECT, data, obj, strokeSize, strokeColor, fillColor);
    }
}
