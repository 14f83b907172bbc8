/*
 * Stand-in for the vector markup (VML) library that draws the shape presets (outside code that no
 * registry serves; only its VGraphics and VDrawShape are in the tree). See VmlPullParser.
 */
package com.cyvelio.vml.vector.shape.pathdata;

/** One path command: "#001" move to, "#002" line to, "#003" close; with its points. */
public class VPathDataInfo {
    private final String mPathCmd;
    private final Object mPathData;

    public VPathDataInfo(String pathCmd, Object pathData) {
        mPathCmd = pathCmd;
        mPathData = pathData;
    }

    public String getPathCmd() {
        return mPathCmd;
    }

    public Object getPathData() {
        return mPathData;
    }
}
