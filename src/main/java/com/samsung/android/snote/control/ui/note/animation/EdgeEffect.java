package com.samsung.android.snote.control.ui.note.animation;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.FloatMath;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Circular glow for one edge, animated through the states below; draw must be called each frame
 * until it returns false.
 */
public final class EdgeEffect {
	/**
	 * The EdgeEffect is in the idle, or finished, state. It is either not visible, or the effect has completed its animation.
	 */
	public static final int STATE_IDLE = 0;

	/**
	 * The EdgeEffect is being pulled by the user.
	 */
	public static final int STATE_PULL = 1;

	/**
	 * The EdgeEffect is "sticky" to the user's finger. It has been pulled out to the maximum level, but here it will pause.
	 */
	public static final int STATE_STICKY = 2;

	/**
	 * The EdgeEffect is being released but is still held in place by the user.
	 */
	public static final int STATE_RELEASE = 3;

	/**
	 * The EdgeEffect is releasing from being held at the maximum pull level.
	 */
	public static final int STATE_STICKY_RELEASE = 4;

	public int state = STATE_IDLE;

	private float pullDistance;

	private final Rect bounds = new Rect();

	private float radius;
	private float stretch;
	private float scaleRatio;
	private long startTime;
	private float duration;
	private final Paint paint = new Paint();
	private float alpha;
	private float releaseStretch;

	private float releaseAlpha;

	private float targetStretch;

	private float targetAlpha;

	private float offsetX = 0.5f;

	private float targetOffsetX = 0.5f;

	private final Interpolator interpolator;

	private static final float SIN_PI_SIXTH = (float) Math.sin(Math.PI / 6);
	private static final float COS_PI_SIXTH = (float) Math.cos(Math.PI / 6);

	/**
	 * Construct a new EdgeEffect.
	 */
	public EdgeEffect() {

		paint.setAntiAlias(true);
		paint.setColor(Color.parseColor("#00a5c4"));
		paint.setStyle(Paint.Style.FILL);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

		interpolator = new DecelerateInterpolator();
	}

	/**
	 * Set the size of this edge effect in pixels. setSize(int width, int height) set the size of the edge effect with width pixels as the base width and height pixels as the max stretch of the edge effect.
	 */
	public final void setSize(int width, int height) {
		// Circle radius such that a 60-degree arc spans 1.5 times the width; width 100 gives r =
		// 150.
		final float r = width * 0.75f / SIN_PI_SIXTH;
		final float y = COS_PI_SIXTH * r;
		// Height of that arc segment: r(1 - cos 30°); about 20 px for r = 150.
		final float h = r - y;
		final float r1 = height * 0.75f / SIN_PI_SIXTH;

		final float h1 = r1 - COS_PI_SIXTH * r1;
		radius = r;
		// Limits the vertical scale so the glow never exceeds the allowed height; a zero width
		// gives ratio 1.
		scaleRatio = h > 0 ? Math.min(h1 / h, 1) : 1;
		bounds.set(bounds.left, bounds.top, width, (int) Math.min(height, h));

	}

	/**
	 * Reports if this EdgeEffect's animation is finished. If this method returns false after a call to {@link #draw(Canvas)} the host widget should schedule another drawing pass to continue the animation.
	 */
	public final boolean isFinished() {
		return state == STATE_IDLE;
	}

	/**
	 * A view should call this when content is pulled away from an edge by the user. This will update the state of the current visual effect and its associated animation. The host view should always {@link android.view.View#invalidate()} after this and draw
	 * the results accordingly.
	 * 
	 * @param deltaDistance
	 *            Change in distance since the last call. Values may be 0 (no change) to 1.f (full length of the view) or negative values to express change back toward the edge reached to initiate the effect.
	 */
	public final void onPull(float deltaDistance, float displacement) {
		final long now = AnimationUtils.currentAnimationTimeMillis();
		targetOffsetX = displacement;
		// During the 2 s sticky fade a new pull is ignored until that duration ends.
		if (state == STATE_STICKY_RELEASE && now - startTime < duration) {
			// Ignore this pull and continue with the current animation..
			return;
		} else if (state != STATE_PULL) {
			stretch = Math.max(0, stretch);
		}

		state = STATE_PULL;
		startTime = now;
		// Pulls ease toward their new value over 167 ms.
		duration = 167;
		pullDistance += deltaDistance;
		// Alpha rises by 0.8 of each pull step and is capped at 0.5.
		alpha = releaseAlpha = Math.min(0.5f, Math.abs(deltaDistance) * 0.8f + alpha);

		if (pullDistance == 0) {
			releaseStretch = 0;
			stretch = 0;
		} else {
			// Stretch grows with the square root of pull times bound height, minus 0.3 and
			// rescaled by 0.7, clamped at 0.
			releaseStretch = Math.max(0, 1 - 1 / FloatMath.sqrt(Math.abs(pullDistance) * bounds.height()) - 0.3f) / 0.7f;
			stretch = releaseStretch;
		}

		targetAlpha = alpha;
		targetStretch = stretch;
	}

	/**
	 * Call when the object is released after being pulled. This will begin the "release" effect.
	 */
	public final boolean onRelease() {
		// Pull distance resets even when not pulling, so the next pull starts from zero.
		pullDistance = 0;

		if (state != STATE_PULL && state != STATE_STICKY_RELEASE) {
			return false;
		}
		state = STATE_RELEASE;
		releaseAlpha = alpha;
		releaseStretch = stretch;
		targetAlpha = 0;
		targetStretch = 0;
		startTime = AnimationUtils.currentAnimationTimeMillis();
		duration = 600;
		return true;
	}

	/**
	 * Updates the animation, if one is running, and draws the effect onto the provided canvas.
	 * 
	 * @param canvas
	 *            Canvas to draw into
	 * @return true if drawing should continue beyond this frame to continue the animation
	 */
	public final boolean draw(Canvas canvas) {
		final long now = AnimationUtils.currentAnimationTimeMillis();
		// t is the fraction of the current animation elapsed, clamped to 1.
		float t = Math.min((now - startTime) / duration, 1.f);

		final float interp = interpolator.getInterpolation(t);

		alpha = releaseAlpha + (targetAlpha - releaseAlpha) * interp;
		stretch = releaseStretch + (targetStretch - releaseStretch) * interp;
		// Offset halves its gap to the target each frame rather than following the time curve.
		offsetX = (offsetX + targetOffsetX) / 2.f;

		// Completion sends a pull to the 2 s sticky fade and a sticky release to release; release
		// ends in idle.
		if (t >= 0.999f) {
			switch (state) {
				case STATE_PULL:
					state = STATE_STICKY_RELEASE;
					startTime = AnimationUtils.currentAnimationTimeMillis();
					duration = 2000;
					releaseAlpha = alpha;
					releaseStretch = stretch;
					targetAlpha = 0;
					targetStretch = 0;
					break;

				case STATE_STICKY:
					state = STATE_RELEASE;
					startTime = AnimationUtils.currentAnimationTimeMillis();
					duration = 600;
					releaseAlpha = alpha;
					releaseStretch = stretch;
					targetAlpha = 0;
					targetStretch = 0;
					break;
				case STATE_RELEASE:
					state = STATE_IDLE;
					break;
				case STATE_STICKY_RELEASE:
					// No new timing is set, so the next frame already has t = 1 and the release
					// state ends.
					state = STATE_RELEASE;
					break;
			}
		}

		final int restoreCount = canvas.save();
		final float centerX = bounds.centerX();
		final float centerY = bounds.height() - radius;
		final float actualScale = Math.min(stretch, 1.f) * scaleRatio;
		canvas.scale(1, actualScale, centerX, 0);
		// Offset 0..1 moves the glow up to a quarter of the width either way from center.
		float translateX = (Math.max(0, Math.min(offsetX, 1.f)) - 0.5f) * bounds.width() / 2;
		canvas.clipRect(bounds);
		canvas.translate(translateX, 0);
		paint.setAlpha((int) (0xff * alpha));
		canvas.drawCircle(centerX, centerY, radius, paint);

		canvas.restoreToCount(restoreCount);
		boolean oneLastFrame = false;
		// Once stretch reaches 0 in release the effect stops but returns true for one more frame.
		if (state == STATE_RELEASE && stretch == 0) {
			state = STATE_IDLE;
			oneLastFrame = true;
		}
		return state != STATE_IDLE || oneLastFrame;
	}
}
