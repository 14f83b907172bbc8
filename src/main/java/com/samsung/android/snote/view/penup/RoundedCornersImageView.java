/*
 * Rounds an ImageView's corners by letting the image draw normally and then painting a path with a
 * CLEAR transfer mode. The path's inverse fill covers only the area outside a rounded rectangle,
 * so those pixels are erased. The path is rebuilt when the size changes, or when setRadius is
 * called on a laid-out view, and onDraw skips the erase until a path exists.
 */
package com.samsung.android.snote.view.penup;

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

public class RoundedCornersImageView extends ImageView {

	/**
	 * Uniform corner radius in pixels; any nonzero value makes updatePath ignore the four
	 * per-corner fields.
	 */
	private float radius;

	private float topLeftRadius;
	private float topRightRadius;
	private float bottomRightRadius;
	private float bottomLeftRadius;

	/**
	 * Null until the first size change or a setRadius call on a view with nonzero size.
	 */
	private Path path;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundedCornersImageView(Context context) {
		super(context);
		initAttributes(null);
	}

	public RoundedCornersImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs);
	}

	public RoundedCornersImageView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttributes(attrs);
	}

	private void initAttributes(AttributeSet attrs) {
		// A hardware layer gives the view its own offscreen buffer, so CLEAR leaves transparent
		// pixels there.
		setLayerType(View.LAYER_TYPE_HARDWARE, null);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

		if (attrs != null) {
			TypedArray a = getResources().obtainAttributes(attrs, new int[]{
					android.R.attr.radius,
					android.R.attr.topLeftRadius, android.R.attr.topRightRadius,
					android.R.attr.bottomRightRadius, android.R.attr.bottomLeftRadius
			});

			// Indexes follow the order of the attribute array above; attributes absent from the
			// XML read as 0.
			radius = a.getDimension(0, 0);

			topLeftRadius = a.getDimension(1, 0);
			topRightRadius = a.getDimension(2, 0);
			bottomRightRadius = a.getDimension(3, 0);
			bottomLeftRadius = a.getDimension(4, 0);

			a.recycle();
		}
	}

	public void setRadius(float radius) {
		this.radius = radius;

		int w = getWidth();
		int h = getHeight();

		// Before layout both sizes are 0, so building the path is left to onSizeChanged.
		if (w != 0 && h != 0) {
			updatePath(w, h);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int prevW, int prevH) {
		super.onSizeChanged(w, h, prevW, prevH);

		if (w != prevW || h != prevH) {
			updatePath(w, h);
		}
	}

	/**
	 * Rebuilt on every size or radius change. With all radii zero the path is the full view
	 * rectangle, so inverse fill covers nothing.
	 */
	private void updatePath(int w, int h) {
		path = new Path();

		// Example: radius 8 on a 100 by 50 view rounds all four corners by 8, even if
		// topLeftRadius is 20.
		if (radius != 0) {
			path.addRoundRect(new RectF(0, 0, w, h),
					radius, radius, Path.Direction.CW);
		} else if (topLeftRadius != 0 || topRightRadius != 0 ||
				bottomRightRadius != 0 || bottomLeftRadius != 0) {
			// Eight values, an x and y radius for each corner, clockwise from top-left.
			path.addRoundRect(new RectF(0, 0, w, h), new float[]{
					topLeftRadius, topLeftRadius, topRightRadius, topRightRadius,
					bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius
			}, Path.Direction.CW);
		} else {
			path.addRect(0, 0, w, h, Path.Direction.CW);
		}

		// Inverse winding fills everything outside the shape, so the CLEAR paint erases only the
		// cut-off corners and leaves the inside untouched.
		path.setFillType(Path.FillType.INVERSE_WINDING);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (canvas.isOpaque()) {
			// 4 is the alpha layer save flag
			canvas.saveLayerAlpha(0, 0, canvas.getWidth(), canvas.getHeight(),
					255, 4);
		}

		super.onDraw(canvas);

		if (path != null) {
			// Runs after super.onDraw so it erases image pixels that are already drawn; drawing it
			// first would clear nothing.
			canvas.drawPath(path, paint);
		}
	}

	public Bitmap getBitmap() {
		// Throws ClassCastException if the drawable is not a BitmapDrawable, and
		// NullPointerException if none is set.
		return ((BitmapDrawable) getDrawable()).getBitmap();
	}
}
