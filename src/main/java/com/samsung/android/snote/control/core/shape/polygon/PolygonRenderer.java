/*
 * Draws a polyline figure into a Picture sized to the bounds. Its points are scaled from the
 * figure's style extent with a 40-unit margin on each side, and the resulting open path is then
 * filled and stroked with colors taken from the arguments or, failing those, from the figure's
 * shape attributes.
 */
package com.samsung.android.snote.control.core.shape.polygon;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.RectF;

import com.samsung.android.snote.control.core.vml.shape.html.model.element.attrs.CoreAttributes;
import com.samsung.android.snote.control.core.vml.shape.html.model.element.attrs.ShapeAttributes;
import com.samsung.android.snote.control.core.shape.figure.PolyLineFigure;
import com.samsung.android.snote.control.core.vml.shape.html.model.element.type.Extent;
import com.samsung.android.snote.control.core.vml.shape.html.model.element.type.Point2;
import com.samsung.android.snote.control.core.vml.shape.html.util.ColorParser;

import java.util.ArrayList;

public final class PolygonRenderer {

    public static Picture renderPolygon(PolyLineFigure figure, RectF bounds,
                                        float strokeWidth, String strokeColor, String fillColor) {
        Picture picture = new Picture();

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        CoreAttributes coreAttrs = figure.coreAttrs;
        ShapeAttributes shapeAttrs = figure.shapeAttrs;

        Extent extent = coreAttrs.style;

        float theme = bounds.width();
        float maxSize = bounds.height();

        float extentWidth = extent.width;
        float extentHeight = extent.height;

        // Dividing by extent + 80 leaves 40 units on each side, e.g. bounds width 216 and extent
        // width 1000 give 0.2, so x = 0 maps to 8 and x = 1000 maps to 208.
        float scaleX = theme / (extentWidth + 80.0F);
        float scaleY = maxSize / (extentHeight + 80.0F);

        Canvas canvas = picture.beginRecording((int) theme, (int) maxSize);

        ArrayList<Point2> scaledPoints = new ArrayList<>();
        for (Point2 point : figure.points) {
            Point2 scaledPoint = new Point2();
            scaledPoint.x = (40.0F + point.x) * scaleX;
            scaledPoint.y = (point.y + 40.0F) * scaleY;
            scaledPoints.add(scaledPoint);
        }

        Path path = new Path();

        int index = 0;
        // The first point starts the path and each later one adds a line; the path is never
        // closed, and an empty point list gives an empty path.
        for (Point2 point : scaledPoints) {
            if (index == 0) {
                path.moveTo(point.x, point.y);
                index++;
            } else {
                path.lineTo(point.x, point.y);
            }
        }

        String resolvedFillColor = fillColor;
        if (fillColor == null || fillColor.isEmpty()) {
            resolvedFillColor = shapeAttrs.fillColor;
        }

        int fillColorInt;
        // An explicit non-empty fill color forces a fill even when shapeAttrs.fill is false; if
        // neither source has a color, "#00FFFFFF" is parsed.
        if (shapeAttrs.fill || (fillColor != null && !fillColor.isEmpty())) {
            fillColorInt = resolvedFillColor != null ? ColorParser.parseColor(resolvedFillColor) : ColorParser.parseColor("#00FFFFFF");
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(fillColorInt);
            canvas.drawPath(path, paint);
        }

        if (strokeWidth < 0f) {
            strokeWidth = shapeAttrs.strokeWeight;
        }

        String resolvedStrokeColor = strokeColor;
        if (strokeColor == null || strokeColor.isEmpty()) {
            resolvedStrokeColor = shapeAttrs.strokeColor;
        }

        // The stroke is also drawn below width 1 whenever shapeAttrs.stroke is set, e.g. width 0.5
        // with stroke enabled, provided a stroke color resolves.
        if ((shapeAttrs.stroke || strokeWidth >= 1.0f) && resolvedStrokeColor != null) {
            int finalStrokeColor = ColorParser.parseColor(resolvedStrokeColor);
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.MITER);
            paint.setStrokeMiter(1.0f);
            paint.setColor(finalStrokeColor);
            canvas.drawPath(path, paint);
        }

        picture.endRecording();
        return picture;
    }
}
