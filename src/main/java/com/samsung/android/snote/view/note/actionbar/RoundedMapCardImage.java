/*
 * Shows an image with rounded corners by erasing whatever lies outside a rounded path. Radii come
 * from XML attributes or setRadius. updatePath rebuilds the path when the size changes, or when
 * the radius is set after layout. onDraw draws the image and then fills the inverse path with a
 * CLEAR paint.
 */
package com.samsung.android.snote.view.note.actionbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.samsung.android.snote.R;

public class RoundedMapCardImage extends ImageView{

    /**
     * Uniform radius; any nonzero value takes precedence over the four per-corner radii in
     * updatePath.
     */
    private float radius;
    private float radiusTopLeft;
    private float radiusTopRight;
    private float radiusBottomRight;
    private float radiusBottomLeft;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path;

    public RoundedMapCardImage(Context context) {
        super(context);
        initAttributes(null);
    }

    public RoundedMapCardImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public RoundedMapCardImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        // A hardware layer gives the view its own buffer, so the CLEAR paint erases to
        // transparency inside that buffer.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // Radii are set only when inflated from XML: the uniform radius comes from android:radius
        // (default 0), the left corners from a dimension resource, and the right corners stay
        // square. When the view is built in code, every radius is 0 and nothing is clipped.
        if (attrs != null) {
            TypedArray ta = getResources().obtainAttributes(attrs,
                    new int[]{android.R.attr.radius, android.R.attr.topLeftRadius,
                            android.R.attr.topRightRadius, android.R.attr.bottomRightRadius,
                            android.R.attr.bottomLeftRadius});
            radius = ta.getDimension(0, 0);
            radiusTopLeft = getResources().getDimension(R.dimen.note_mapcard_rounded_image_radius);
            radiusTopRight = 0;
            radiusBottomRight = 0;
            radiusBottomLeft = getResources().getDimension(R.dimen.note_mapcard_rounded_image_radius);
            ta.recycle();
        }
    }

    /**
     * Before layout the size is 0, so building the path with the new radius is left to
     * onSizeChanged.
     */
    public void setRadius(float pixel) {
        this.radius = pixel;
        int w = getWidth();
        int h = getHeight();
        if (w != 0 && h != 0) {
            updatePath(w, h);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            updatePath(w, h);
        }
    }

    private void updatePath(int w, int h) {
        path = new Path();

        // Precedence: a uniform radius, else per-corner radii given as x,y pairs clockwise from
        // the top-left, else a plain rectangle.
        if (radius != 0) {
            RectF rect = new RectF(0, 0, w, h);
            path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        } else if (radiusTopLeft != 0 || radiusTopRight != 0
                || radiusBottomLeft != 0 || radiusBottomRight != 0) {
            RectF rect = new RectF(0, 0, w, h);
            path.addRoundRect(rect, new float[]{radiusTopLeft, radiusTopLeft,
                            radiusTopRight, radiusTopRight, radiusBottomRight, radiusBottomRight,
                            radiusBottomLeft, radiusBottomLeft},
                    Path.Direction.CW);
        } else {
            path.addRect(0, 0, w, h, Path.Direction.CW);
        }
        // Inverse fill makes drawPath cover the area outside the rounded shape, which the CLEAR
        // paint then erases; with no radii the path is the whole view, so nothing is erased.
        path.setFillType(Path.FillType.INVERSE_WINDING);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // An opaque canvas has no alpha to clear into, so drawing first goes into a saved layer at
        // full alpha.
        if (canvas.isOpaque()) {
            canvas.saveLayerAlpha(0, 0, canvas.getWidth(), canvas.getHeight(), 255,
                    4);
        }
        super.onDraw(canvas);

        // The path is null until the first size change, in which case the image is drawn
        // unclipped.
        if (path != null) {
            canvas.drawPath(path, paint);
        }
    }

    /**
     * Requires the current drawable to be a BitmapDrawable; any other type fails the cast, and a
     * null drawable throws a NullPointerException.
     */
    public Bitmap getBitmap() {
        BitmapDrawable drawable = (BitmapDrawable) getDrawable();
        return drawable.getBitmap();
    }

}
