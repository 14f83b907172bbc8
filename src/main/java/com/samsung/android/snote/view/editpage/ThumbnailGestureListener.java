/*
 * Turns gestures detected on a ThumbnailHorizontalScrollView back into actions on that same view.
 * Down and fling are delegated to it, with the horizontal fling speed clamped first. Scroll
 * distances are added to its mNextX offset and a layout is requested. Taps and long presses are
 * mapped from the touched child to an adapter position. The listener reads and writes
 * package-visible fields of the scroll view directly, so it shares that state with the view.
 */
package com.samsung.android.snote.view.editpage;

import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

final class ThumbnailGestureListener extends GestureDetector.SimpleOnGestureListener {
	ThumbnailGestureListener(ThumbnailHorizontalScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		return this.scrollView.onDown(e);
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Clamp the fling velocity to 700 per density unit in either direction
		float v = velocityX;
		float f = this.scrollView.getResources().getDisplayMetrics().density;
		// With a density of 2.0 the bound is 1400: a velocityX of 2000 becomes 1400 here, and
		// -3000 becomes -1400 below. velocityY passes through unchanged.
		if (v > 0.0f && velocityX > 700 * f) velocityX = 700 * f;
		f = this.scrollView.getResources().getDisplayMetrics().density;
		if (velocityX < 0.0f && velocityX < -(700 * f)) velocityX = -(700 * f);
		return this.scrollView.onFling(e1, e2, velocityX, velocityY);
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// Any scroll ends the touch highlight: the touched view loses its background and the
		// reference is dropped, so a later tap starts with no touched view.
		this.scrollView.isScrolling = true;
		if (scrollView.touchView != null) {
			scrollView.touchView.setBackground(null);
			scrollView.touchView = null;
		}
		// Stops the parent from taking over the touch stream while the thumbnails are being
		// dragged.
		this.scrollView.getParent().requestDisallowInterceptTouchEvent(true);
		synchronized (this.scrollView) {
			// The offset is changed while holding the scroll view's monitor, which other
			// synchronized access to mNextX must also lock.
			this.scrollView.mNextX += (int) distanceX;
		}
		this.scrollView.requestLayout();
		return true;
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent event) {
		this.scrollView.touchView = null;
		// isEventView gives a child index or -1. The adapter position is mLeftViewIndex + 1 +
		// index, so with mLeftViewIndex 3 and child 2 the reported position is 6.
		int clickedTag = this.scrollView.isEventView(event);
		if (clickedTag != -1) {
			View view = scrollView.getChildAt(clickedTag);
			if (scrollView.mOnItemClicked != null && view != null) {
				view.playSoundEffect(SoundEffectConstants.CLICK);
				scrollView.mOnItemClicked.onItemClick(scrollView, view, scrollView.mLeftViewIndex + 1 + clickedTag,
						scrollView.mAdapter.getItemId(scrollView.mLeftViewIndex + 1 + clickedTag));
			}
		}
		return true;
	}

	@Override
	public final void onLongPress(MotionEvent event) {
		int clickedTag = this.scrollView.isEventView(event);
		if (clickedTag != -1) {
			View view = scrollView.getChildAt(clickedTag);
			if (scrollView.mOnItemLongClicked != null) {
				view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
				scrollView.mOnItemLongClicked.onItemLongClick(scrollView, view, scrollView.mLeftViewIndex + 1 + clickedTag,
						scrollView.mAdapter.getItemId(scrollView.mLeftViewIndex + 1 + clickedTag));
			}
		}
	}
	final ThumbnailHorizontalScrollView scrollView;
}
