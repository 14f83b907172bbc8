/*
 * Stand-in for the vector markup (VML) library that draws the shape presets (outside code that no
 * registry serves; only its VGraphics and VDrawShape are in the tree). See VmlPullParser.
 */
package com.cyvelio.vml.vector.shape.pathdata;

import com.cyvelio.vml.vector.shape.attribute.VAttributeCore;
import com.cyvelio.vml.vector.shape.attribute.VAttributeShape;
import com.cyvelio.vml.vector.shape.elements.VElementFormulas;

import java.util.ArrayList;

/** The points of a move-to or line-to command, read from its argument text ("0,0,@1,#0"). */
public class VPathDataPoints {
    private final String mFullCmd;
    private final ArrayList<VPathDataPoint> mList = new ArrayList<VPathDataPoint>();
    private VPathDataPoint mMaxPoint = new VPathDataPoint(0, 0);

    public VPathDataPoints(String fullCmd) {
        mFullCmd = fullCmd;
    }

    public String getFullCmd() {
        return mFullCmd;
    }

    public ArrayList<VPathDataPoint> getList() {
        return mList;
    }

    public VPathDataPoint getMaxPoint() {
        return mMaxPoint;
    }

    public void makeListFromFullCmd(float[] adj, float[] values, VAttributeCore core, VAttributeShape shape) {
        mList.clear();
        float maxX = 0, maxY = 0;
        String[] t = mFullCmd.trim().split("[,\\s]+");
        for (int i = 0; i + 1 < t.length; i += 2) {
            float x = VElementFormulas.resolve(t[i], adj, values, core);
            float y = VElementFormulas.resolve(t[i + 1], adj, values, core);
            mList.add(new VPathDataPoint(x, y));
            maxX = Math.max(maxX, x);
            maxY = Math.max(maxY, y);
        }
        mMaxPoint = new VPathDataPoint(maxX, maxY);
    }
}
