/*
 * Stand-in for the vector markup (VML) library that draws the shape presets (outside code that no
 * registry serves; only its VGraphics and VDrawShape are in the tree). See VmlPullParser.
 */
package com.cyvelio.vml.vector.shape.pathdata;

public class VPathDataMoveTo extends VPathDataPoints {

    public VPathDataMoveTo(String fullCmd) {
        super(fullCmd);
    }
}
