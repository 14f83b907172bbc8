/*
 * Stand-in for the vector markup (VML) library that draws the shape presets (outside code that no
 * registry serves; only its VGraphics and VDrawShape are in the tree). See VmlPullParser.
 */
package com.cyvelio.vml.draw.path;

import android.graphics.Path;

import com.cyvelio.vml.vector.shape.attribute.VAttributeCore;
import com.cyvelio.vml.vector.shape.attribute.VAttributeShape;
import com.cyvelio.vml.vector.shape.pathdata.VPathDataInfo;
import com.cyvelio.vml.vector.shape.pathdata.VPathDataPoint;
import com.cyvelio.vml.vector.shape.pathdata.VPathDataPoints;

import java.util.List;

public class VDrawPath {

    /**
     * Turns the path commands into an Android path: each point is shifted by the margins and
     * scaled by the ratios. Null when there are no commands.
     */
    public static Path createPath(List<VPathDataInfo> infos, float addWidth, float addHeight, float ratioX, float ratioY,
            float[] adj, float[] values, VAttributeCore core, VAttributeShape shape) {
        if (infos == null || infos.isEmpty()) {
            return null;
        }
        Path path = new Path();
        for (VPathDataInfo info : infos) {
            String cmd = info.getPathCmd();
            if ("#003".equals(cmd)) {
                path.close();
                continue;
            }
            if (!(info.getPathData() instanceof VPathDataPoints)) {
                continue;
            }
            VPathDataPoints points = (VPathDataPoints) info.getPathData();
            if (points.getList().isEmpty() && points.getFullCmd() != null) {
                points.makeListFromFullCmd(adj, values, core, shape);
            }
            boolean move = "#001".equals(cmd);
            for (VPathDataPoint p : points.getList()) {
                float x = (p.getSx() + addWidth) * ratioX;
                float y = (p.getSy() + addHeight) * ratioY;
                if (move) {
                    path.moveTo(x, y);
                    move = false;
                } else {
                    path.lineTo(x, y);
                }
            }
        }
        return path;
    }
}
