/*
 * Draws four edge glows over its area, one per side. Callers feed it edge pulls through
 * onEdgeTouch, flings through onEdgeFling and the end of a gesture through releaseEffects; each
 * call updates the matching EdgeEffect and schedules a redraw. onDraw rotates the canvas so that
 * each effect draws as if it sat at the top edge, and keeps requesting frames while any effect
 * reports it is still animating. Two setters decide which pairs of edges respond.
 */
package com.samsung.android.snote.control.ui.note.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class AnimationEndEffect extends View {

	public HoverIconListener hoverIconListener;

	public EdgeEffect bottomEffect;
	public EdgeEffect topEffect;
	public EdgeEffect leftEffect;
	public EdgeEffect rightEffect;

	/**
	 * Both flags start false, so no edge responds until its setter is called.
	 */
	private boolean turnOnTopBottom;
	private boolean turnOnLeftRight;

	public AnimationEndEffect(Context context) {
		super(context, null, 0);
		initEffects(context);
	}

	public AnimationEndEffect(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		initEffects(context);
	}

	public AnimationEndEffect(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initEffects(context);
	}

	private void initEffects(Context context) {
		// Without this, a plain View with no background skips onDraw.
		setWillNotDraw(false);
		leftEffect = new EdgeEffect();
		topEffect = new EdgeEffect();
		rightEffect = new EdgeEffect();
		bottomEffect = new EdgeEffect();
	}

	public void setTurnOnEndEffectTopBottom(boolean val) {
		turnOnTopBottom = val;
	}

	public void setTurnOnEndEffectLeftRight(boolean val) {
		turnOnLeftRight = val;
	}

	/**
	 * Canvas rotation per edge: top 0, bottom 180, left 270, right 90 degrees
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		boolean invalidate = false;

		if (!topEffect.isFinished()) {
			final int restoreCount = canvas.save();

			topEffect.setSize(getWidth(), getHeight());
			invalidate |= topEffect.draw(canvas);
			canvas.restoreToCount(restoreCount);
		}

		if (!bottomEffect.isFinished()) {
			final int restoreCount = canvas.save();
			// The translate and the 180 degree rotation about (width, 0) map (x, y) to (width - x,
			// height - y). The effect's top edge therefore lands on the bottom of the view,
			// mirrored horizontally.
			canvas.translate(-getWidth(), getHeight());
			canvas.rotate(180, getWidth(), 0);
			bottomEffect.setSize(getWidth(), getHeight());
			invalidate |= bottomEffect.draw(canvas);
			canvas.restoreToCount(restoreCount);
		}

		if (!leftEffect.isFinished()) {
			final int restoreCount = canvas.save();
			// Rotating by 270 and shifting down by the height maps (x, y) to (y, height - x),
			// which puts the effect along the left edge. Width and height are swapped in setSize
			// because the effect's base now spans the view's height.
			canvas.translate(0, getHeight());
			canvas.rotate(270, 0, 0);
			leftEffect.setSize(getHeight(), getWidth());
			invalidate |= leftEffect.draw(canvas);
			canvas.restoreToCount(restoreCount);
		}

		if (!rightEffect.isFinished()) {
			final int restoreCount = canvas.save();
			// Rotating by 90 and shifting right by the width maps (x, y) to (width - y, x), which
			// puts the effect's top along the right edge.
			canvas.translate(getWidth(), 0);
			canvas.rotate(90, 0, 0);
			rightEffect.setSize(getHeight(), getWidth());
			invalidate |= rightEffect.draw(canvas);
			canvas.restoreToCount(restoreCount);
		}

		// Frames keep coming while any effect is still animating; drawing stops once every draw
		// call returns false.
		if (invalidate) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	public final void onEdgeTouch(int direction, MotionEvent ev) {
		boolean invalidate = false;
		// Codes 2001 to 2004 select top, bottom, right and left. Each pull adds a fixed 0.1 of
		// distance, and the raw coordinate as a fraction of the view sets where the glow is
		// centered. Bottom and left use 1 minus that fraction because onDraw mirrors them. For
		// example, raw x 300 on a view 1200 wide gives 0.25 for the top and 0.75 for the bottom.
		if (direction == 2001 && turnOnTopBottom) {
			// Top effect
			topEffect.onPull(0.1f, ev.getRawX() / getWidth());
			invalidate = true;
		} else if (direction == 2002 && turnOnTopBottom) {
			// Bottom effect
			bottomEffect.onPull(0.1f, 1.0f - ev.getRawX() / getWidth());
			invalidate = true;

		} else if (direction == 2003 && turnOnLeftRight) {
			// Right effect
			rightEffect.onPull(0.1f, ev.getRawY() / getHeight());
			invalidate = true;

		} else if (direction == 2004 && turnOnLeftRight) {
			// Left effect
			leftEffect.onPull(0.1f, 1.f - ev.getRawY() / getHeight());
			invalidate = true;
		}
		if (invalidate) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	public final void onEdgeFling(int direction, float velocity, MotionEvent e2) {
		boolean invalidate = false;

		if (direction == 2001 && turnOnTopBottom) {
			// Top effect
			topEffect.onPull(velocity / getHeight(), e2.getRawX() / getWidth());
			invalidate = true;
		} else if (direction == 2002 && turnOnTopBottom) {
			// Bottom effect
			bottomEffect.onPull(velocity / getHeight(), 1.0f - e2.getRawX() / getWidth());
			invalidate = true;
		} else if (direction == 2003 && turnOnLeftRight) {
			// Right effect
			rightEffect.onPull(velocity / getWidth(), e2.getRawY() / getHeight());
			invalidate = true;
		} else if (direction == 2004 && turnOnLeftRight) {
			// Left effect
			leftEffect.onPull(velocity / getWidth(), 1.f - e2.getRawY() / getHeight());
			invalidate = true;
		}
		if (invalidate) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	public final void releaseEffects() {
		boolean invalidate = false;
		// All four effects are released, not only the one that was pulled. onRelease returns true
		// only for effects in the pull or sticky-release state, so a redraw is posted only when
		// one of them starts to fade.
		invalidate |= topEffect.onRelease();
		invalidate |= bottomEffect.onRelease();
		invalidate |= rightEffect.onRelease();
		invalidate |= leftEffect.onRelease();
		if (invalidate) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	public void setHoverIconListener(HoverIconListener hoverIconListener) {
		this.hoverIconListener = hoverIconListener;
	}

}
