/*
 * Stand-in for the vector markup (VML) library that draws the shape presets (outside code that no
 * registry serves; only its VGraphics and VDrawShape are in the tree). See VmlPullParser.
 */
package com.cyvelio.vml.draw.predefined;

import android.graphics.Picture;
import android.graphics.RectF;

import com.cyvelio.vml.vector.shape.predefined.VPredefinedImage;

public class VDrawImage {

    public static Picture createPicture(VPredefinedImage data, RectF obj, float strokeSize, String strokeColor, String fillColor) {
        return VDrawPredefined.createPicture(VDrawPredefined.IMAGE, data, obj, strokeSize, strokeColor, fillColor);
    }
}
