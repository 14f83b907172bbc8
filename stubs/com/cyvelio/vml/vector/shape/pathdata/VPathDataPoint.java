/*
 * Stand-in for the vector markup (VML) library that draws the shape presets (outside code that no
 * registry serves; only its VGraphics and VDrawShape are in the tree). See VmlPullParser.
 */
package com.cyvelio.vml.vector.shape.pathdata;

/** One point of a path command, in shape coordinates. */
public class VPathDataPoint {
    private final float mSx;
    private final float mSy;

    public VPathDataPoint(float sx, float sy) {
        mSx = sx;
        mSy = sy;
    }

    public float getSx() {
        return mSx;
    }

    public float getSy() {
        return mSy;
    }
}
