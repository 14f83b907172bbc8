/*
 * Stand-in for the vector markup (VML) library that draws the shape presets (outside code that no
 * registry serves; only its VGraphics and VDrawShape are in the tree). See VmlPullParser.
 */
package com.cyvelio.vml.draw.path;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public class VDrawLinePath {

    /** A line across obj (local coordinates), inset by margin, with the arrow heads asked for. */
    public static Path createPath(RectF obj, float margin, float strokeWeight, boolean arrowStart, boolean arrowEnd) {
        return linePath(margin, margin, obj.width() - margin, obj.height() - margin, strokeWeight, arrowStart, arrowEnd);
    }

    /**
     * Draws the segment into a bitmap that holds it with margin on every side; the segment is
     * centred, so the bitmap is |x2 - x1| + 2 margin wide.
     */
    public static Bitmap makeLineBitmap(float x1, float y1, float x2, float y2, int margin, float strokeSize, int color,
            boolean arrowStart, boolean arrowEnd) {
        int w = (int) Math.abs(x2 - x1) + margin * 2;
        int h = (int) Math.abs(y2 - y1) + margin * 2;
        float ox = Math.min(x1, x2) - margin;
        float oy = Math.min(y1, y2) - margin;
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, w), Math.max(1, h), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeSize);
        paint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawPath(linePath(x1 - ox, y1 - oy, x2 - ox, y2 - oy, strokeSize, arrowStart, arrowEnd), paint);
        return bitmap;
    }

    private static Path linePath(float x1, float y1, float x2, float y2, float strokeWeight, boolean arrowStart,
            boolean arrowEnd) {
        Path path = new Path();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        float head = Math.max(10, strokeWeight * 4);
        if (arrowStart) {
            addHead(path, x2, y2, x1, y1, head);
        }
        if (arrowEnd) {
            addHead(path, x1, y1, x2, y2, head);
        }
        return path;
    }

    /** Two strokes of an arrow head at (tx, ty), pointing away from (fx, fy). */
    private static void addHead(Path path, float fx, float fy, float tx, float ty, float head) {
        double angle = Math.atan2(ty - fy, tx - fx);
        for (int side = -1; side <= 1; side += 2) {
            double a = angle + Math.PI + side * Math.PI / 6;
            path.moveTo(tx, ty);
            path.lineTo((float) (tx + head * Math.cos(a)), (float) (ty + head * Math.sin(a)));
        }
    }
}
