/*
 * Stand-in for the vector markup (VML) library that draws the shape presets (outside code that no
 * registry serves; only its VGraphics and VDrawShape are in the tree). See VmlPullParser.
 */
package com.cyvelio.vml.draw.predefined;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.RectF;

import com.cyvelio.vml.util.VUtilString;
import com.cyvelio.vml.vector.shape.predefined.VPredefinedShape;

import java.util.ArrayList;

/** Records one predefined shape into a picture the size of the object's rect. */
class VDrawPredefined {
    static final int RECT = 0, ROUNDRECT = 1, OVAL = 2, LINE = 3, POLYLINE = 4, ARC = 5, CURVE = 6, IMAGE = 7;

    static Picture createPicture(int kind, VPredefinedShape data, RectF obj, float strokeSize, String strokeColor,
            String fillColor) {
        int w = Math.max(1, (int) obj.width());
        int h = Math.max(1, (int) obj.height());
        float inset = Math.max(strokeSize, 1) / 2;
        RectF r = new RectF(inset, inset, w - inset, h - inset);
        Path path = new Path();
        boolean closed = true;
        switch (kind) {
        case ROUNDRECT:
            float arc = data.get("arcsize") != null ? VUtilString.parseFloat(data.get("arcsize")) : 0.2f;
            float radius = Math.min(r.width(), r.height()) * arc / 2;
            path.addRoundRect(r, radius, radius, Path.Direction.CW);
            break;
        case OVAL:
            path.addOval(r, Path.Direction.CW);
            break;
        case ARC:
            float start = data.get("startangle") != null ? VUtilString.parseFloat(data.get("startangle")) : -90;
            float end = data.get("endangle") != null ? VUtilString.parseFloat(data.get("endangle")) : 0;
            path.addArc(r, start - 90, end - start);
            closed = false;
            break;
        case LINE:
        case POLYLINE:
        case CURVE:
            ArrayList<Float> pts = new ArrayList<Float>();
            if (kind == POLYLINE) {
                addPoints(pts, data.get("points"));
            } else {
                addPoints(pts, data.get("from") != null ? data.get("from") : "0,0");
                if (kind == CURVE) {
                    addPoints(pts, data.get("control1"));
                    addPoints(pts, data.get("control2"));
                }
                addPoints(pts, data.get("to") != null ? data.get("to") : "10,10");
            }
            fit(pts, r);
            if (pts.size() >= 2) {
                path.moveTo(pts.get(0), pts.get(1));
                if (kind == CURVE && pts.size() >= 8) {
                    path.cubicTo(pts.get(2), pts.get(3), pts.get(4), pts.get(5), pts.get(6), pts.get(7));
                } else {
                    for (int i = 2; i + 1 < pts.size(); i += 2) {
                        path.lineTo(pts.get(i), pts.get(i + 1));
                    }
                }
            }
            closed = false;
            break;
        default:
            path.addRect(r, Path.Direction.CW);
            break;
        }
        Picture picture = new Picture();
        Canvas c = picture.beginRecording(w, h);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        if (closed && kind != IMAGE) {
            String fill = fillColor != null && !fillColor.isEmpty() ? fillColor : data.getShapeAttrs().getFillColor();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(VUtilString.parseColor(fill));
            c.drawPath(path, paint);
        }
        String stroke = strokeColor != null && !strokeColor.isEmpty() ? strokeColor : data.getShapeAttrs().getStrokeColor();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeSize >= 0 ? strokeSize : data.getShapeAttrs().getStrokeWeight());
        paint.setColor(VUtilString.parseColor(stroke));
        c.drawPath(path, paint);
        picture.endRecording();
        return picture;
    }

    private static void addPoints(ArrayList<Float> pts, String text) {
        if (text == null) {
            return;
        }
        for (String v : text.trim().split("[,\\s]+")) {
            if (!v.isEmpty()) {
                pts.add(VUtilString.parseFloat(v));
            }
        }
        if (pts.size() % 2 == 1) {
            pts.remove(pts.size() - 1);
        }
    }

    /** Scales the points so that their bounds fill r. */
    private static void fit(ArrayList<Float> pts, RectF r) {
        if (pts.size() < 2) {
            return;
        }
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (int i = 0; i + 1 < pts.size(); i += 2) {
            minX = Math.min(minX, pts.get(i));
            maxX = Math.max(maxX, pts.get(i));
            minY = Math.min(minY, pts.get(i + 1));
            maxY = Math.max(maxY, pts.get(i + 1));
        }
        float sx = maxX > minX ? r.width() / (maxX - minX) : 0;
        float sy = maxY > minY ? r.height() / (maxY - minY) : 0;
        for (int i = 0; i + 1 < pts.size(); i += 2) {
            pts.set(i, r.left + (pts.get(i) - minX) * sx);
            pts.set(i + 1, r.top + (pts.get(i + 1) - minY) * sy);
        }
    }
}
