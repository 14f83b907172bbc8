/*
 * Stand-in for the vector markup (VML) library that draws the shape presets (outside code that no
 * registry serves; only its VGraphics and VDrawShape are in the tree). See VmlPullParser.
 */
package com.cyvelio.vml.util;

import java.util.List;

public class VUtilArray {

    public static float[] toFloatArray(List<Float> list) {
        if (list == null) {
            return null;
        }
        float[] result = new float[list.size()];
        for (int i = 0; i < result.length; i++) {
            Float f = list.get(i);
            result[i] = f == null ? 0 : f;
        }
        return result;
    }
}
