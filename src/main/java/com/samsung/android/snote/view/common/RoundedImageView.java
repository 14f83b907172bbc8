/*
 * Clips the image to a rounded rectangle that matches the view's current size, with a corner
 * radius read from a dimension resource at construction. Every constructor calls initCorners, so
 * the radius and clip path exist before the first draw.
 */
package com.samsung.android.snote.view.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.samsung.android.snote.R;

import java.util.concurrent.atomic.AtomicInteger;

public class RoundedImageView extends ImageView {
	
	private static final AtomicInteger idCounter = new AtomicInteger(0);

	private RectF clipRect;
	private Path clipPath;
	/**
	 * Each instance takes the next value of the shared counter, giving distinct ids to instances
	 * created in this process until the int wraps.
	 */
	private final int instanceId = idCounter.getAndIncrement();
	private float cornerRadius;

	public RoundedImageView(Context context) {
		super(context);

		this.initCorners();
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.initCorners();
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		this.initCorners();
	}
	
	public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
		super(context, attrs, defStyleAttr, defStyleRes);
		
		this.initCorners();
	}

	/**
	 * Returns the per-instance id rather than the default identity hash.
	 */
	@Override
	public int hashCode() {
		return instanceId;
	}

	private void initCorners() {
		// get cornerRadius
		this.cornerRadius = this.getResources().getDimension(R.dimen.filemanager_imageview_rounder_radius);
		this.clipPath = new Path();

	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The rectangle is rebuilt from the current width and height on every draw, so size
		// changes take effect. The clip is set before super.onDraw so the image is drawn inside
		// it.
		this.clipRect = new RectF(0, 0, this.getWidth(), this.getHeight());
		this.clipPath.addRoundRect(this.clipRect, this.cornerRadius, this.cornerRadius,
				Path.Direction.CW);
		canvas.clipPath(this.clipPath);

		super.onDraw(canvas);
	}
}
