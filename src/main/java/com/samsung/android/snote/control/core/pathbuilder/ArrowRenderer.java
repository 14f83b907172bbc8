package com.samsung.android.snote.control.core.pathbuilder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.RectF;
import android.graphics.drawable.PictureDrawable;

import com.samsung.android.snote.control.core.vml.shape.html.util.BitmapRenderer;

/**
 * Static holder class for arrow paths and bitmaps; the public start/end fields are not read or
 * written by the methods here.
 */
public final class ArrowRenderer {
    public static float startX = 0.0F;
    public static float startY = 0.0F;
    public static float endX = 0.0F;
    public static float endY = 0.0F;

    /**
     * Builds a path for a line with optional arrow heads
     *
     * @param bounds The bounding rectangle for the shape
     * @param padding Not used; the line is always inset by 100
     * @param strokeWidth The stroke width
     * @param startArrow Whether to draw an arrow at the start
     * @param endArrow Whether to draw an arrow at the end
     * @return The constructed Path
     */
    public static Path buildArrowPath(RectF bounds, float padding, float strokeWidth, boolean startArrow, boolean endArrow) {
        Path result = new Path();

        // Only the size of bounds is used, so the path is in local coordinates from (0,0),
        // whatever the rect's offset.
        float left = bounds.width();
        float top = bounds.height();

        // The line runs from (100,100) to (width-100, height-100); e.g. a 500x300 bound gives
        // (100,100) to (400,200). Bounds under 200 on a side make the line run backwards.
        float right = left - 100.0F;
        float bottom = top - 100.0F;
        float arrowHeight = 30.0F;

        result.moveTo(100.0F, 100.0F);
        result.lineTo(right, bottom);

        if (startArrow) {
            // A start arrow is drawn at (100,100), so the direction passed is from the far end
            // toward the start.
            drawArrowHead(result, right, bottom, 100.0F, 100.0F, arrowHeight, strokeWidth);
        }

        if (endArrow) {
            // An end arrow is drawn at the far end, pointing away from (100,100).
            drawArrowHead(result, 100.0F, 100.0F, right, bottom, arrowHeight, strokeWidth);
        }

        return result;
    }

    /**
     * Draws an arrow head at the end point, pointing away from the start point
     */
    private static void drawArrowHead(Path path, float startX, float startY, float endX, float endY, float trimmingNormalCut, float penWidth) {
        // Calculate arrow dimensions
        float arrowHeight = 20.0F + 3.0F * penWidth;
        
        // Generate angle between two points
        double angle = Math.atan2(endY - startY, endX - startX);
        
        // Calculate left wing point
        double angleLeft = angle + Math.toRadians(30);
        // Each wing is the tip minus arrowHeight along the shaft direction rotated by 30 degrees,
        // so the two wings open 60 degrees apart behind the tip. The trimmingNormalCut argument is
        // not used; the wing length is 20 + 3 * penWidth, e.g. 26 for a 2 px pen.
        float point10 = (float) (endX - arrowHeight * Math.cos(angleLeft));
        float point11 = (float) (endY - arrowHeight * Math.sin(angleLeft));

        // Calculate right wing point
        double angleRight = angle + Math.toRadians(-30);
        float point20 = (float) (endX - arrowHeight * Math.cos(angleRight));
        float point21 = (float) (endY - arrowHeight * Math.sin(angleRight));

        // Draw the arrow head lines
        path.moveTo(endX, endY);
        // Each wing starts with its own moveTo from the tip, so the head is two open strokes and
        // not a closed triangle.
        path.lineTo(point10, point11);

        path.moveTo(endX, endY);
        path.lineTo(point20, point21);
    }

    /**
     * Builds a bitmap for a line shape with optional arrow heads
     *
     * @param sx Start X coordinate
     * @param sy Start Y coordinate
     * @param ex End X coordinate
     * @param ey End Y coordinate
     * @param space The margin kept around the line on every side
     * @param strokeWidth The stroke width
     * @param strokeColor The stroke color
     * @param startArrow Whether to draw an arrow at the start
     * @param endArrow Whether to draw an arrow at the end
     * @return The constructed Bitmap
     */
    public static Bitmap renderArrowBitmap(float sx, float sy, float ex, float ey, float space,
                                           float strokeWidth, int strokeColor, boolean startArrow, boolean endArrow) {
        // Calculate bitmap dimensions with space on all sides
        int width = (int) (2 * space + Math.abs(sx - ex));
        // Casting truncates, so a fractional span loses up to one pixel; e.g. space 10 and a 35.7
        // wide span give width 55.
        int height = (int) (2 * space + Math.abs(sy - ey));

        float left, top, right, bottom;
        
        // Adjust coordinates based on line direction
        if (sx == ex) {
            if (sy < ey) {
                left = space;
                top = space;
                right = space;
                bottom = height - space;
            } else {
                left = space;
                top = height - space;
                right = space;
                bottom = space;
            }
        } else if (sy == ey) {
            if (sx < ex) {
                left = space;
                top = space;
                right = width - space;
                bottom = space;
            } else {
                left = width - space;
                top = space;
                right = space;
                bottom = space;
            }
        } else {
            if (sx < ex) {
                left = space;
                right = width - space;
            } else {
                left = width - space;
                right = space;
            }

            if (sy < ey) {
                top = space;
                bottom = height - space;
            } else {
                top = height - space;
                bottom = space;
            }
        }

        // Create picture for drawing
        Picture picture = new Picture();
        // The picture is recorded at the bitmap size, so anything drawn beyond it, such as wings
        // near the border when space is small, is clipped.
        Canvas canvas = picture.beginRecording(width, height);
        
        // Build the path
        Path path = new Path();
        path.moveTo(left, top);
        path.lineTo(right, bottom);

        // Add arrow heads if needed
        if (startArrow) {
            // Start arrow: the tip is at (left, top), pointing away from (right, bottom).
            drawArrowHead(path, right, bottom, left, top, 30f, strokeWidth);
        }
        
        if (endArrow) {
            drawArrowHead(path, left, top, right, bottom, 30f, strokeWidth);
        }
        
        // Set up paint for drawing
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.MITER);
        // A miter limit of 1 makes sharp joins bevel instead of spiking out past the arrow tip.
        paint.setStrokeMiter(1f);
        paint.setColor(strokeColor);
        
        // Draw the path
        canvas.drawPath(path, paint);
        picture.endRecording();

        // Render to bitmap
        return BitmapRenderer.toBitmap(new PictureDrawable(picture));
    }
}
