/*
 * Runs a help exercise in which a two-finger spread zooms a note canvas until the ratio reaches 2.
 * The constructor builds a Note, refreshes its frame buffer and suppresses the object context
 * menu. It then feeds every canvas touch to a ScaleGestureDetector whose listener raises the zoom
 * only while the span between the fingers grows. Reaching ratio 2 sets mMotionEnd, reports true to
 * the result listener once, and makes later scale events ignored.
 */
package com.samsung.android.snote.control.ui.note.help;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.engine.SpenContextMenuItemInfo;
import com.samsung.android.sdk.pen.engine.SpenControlListener;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.core.note.canvas.CanvasHelperListener;
import com.samsung.android.snote.helpPopups.HelpPopup;

import java.util.ArrayList;

public class ZoomIn {
	private final Note mNote;

	/**
	 * Static, so it holds the activity passed to the most recently constructed ZoomIn.
	 */
	private static Activity mActivity;

	private final PointF mBeforeMove = new PointF();
	private final PointF mAfterMove = new PointF();
	private boolean mMotionEnd = false;
	/**
	 * Called without a null check when the zoom target is reached, so callers must pass a
	 * listener.
	 */
	private final HelpPopup.IResultListener mIResultListener;

	private final ScaleGestureDetector mScaleGestureInHelp;
	private float mBeforeScale;

	private final CanvasHelperListener.CanvasHelperTouchListener mCanvasListener = new CanvasHelperListener.CanvasHelperTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The detector consumes its copy of the event; returning false leaves the event to the
			// canvas too.
			mScaleGestureInHelp.onTouchEvent(event);
			return false;
		}
	};

	public ZoomIn(Activity activity, HelpPopup.IResultListener resultListener) {
		mIResultListener = resultListener;
		mActivity = activity;

		mNote = new Note();

		mNote.getCanvasHelper().getSpenView()
				.updateScreenFrameBuffer();
		
		mNote.getCanvasHelper().getSpenView().setToolTypeAction(1, 0);
		
		// Make default menu do not display
		mNote.getCanvasHelper().getSpenView()
				.setControlListener(new SpenControlListener() {
					@Override
					public void onRotationChanged(float angle, SpenObjectBase object) {
					}

					@Override
					public void onRectChanged(RectF rect, SpenObjectBase object) {
					}

					@Override
					public void onObjectChanged(ArrayList<SpenObjectBase> objects) {
					}

					@Override
					public boolean onMenuSelected(ArrayList<SpenObjectBase> objects, int itemId) {
						return false;
					}

					@Override
					public boolean onCreated(ArrayList<SpenObjectBase> objects, ArrayList<Rect> rects,
							ArrayList<SpenContextMenuItemInfo> menus, ArrayList<Integer> styles, int pressType,
							PointF point) {
						return false;
					}

					@Override
					public boolean onClosed(ArrayList<SpenObjectBase> objects) {
						return false;
					}
				});

		mNote.getCanvasHelper().setCanvasHelperTouchListener(mCanvasListener);
		// mOnScaleGestureInHelp is set by its field initializer, which runs before the constructor
		// body, so it is non-null here.
		mScaleGestureInHelp = new ScaleGestureDetector(mActivity,
				mOnScaleGestureInHelp);
		updateView(mActivity.getResources().getConfiguration().orientation);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		updateView(newConfig.orientation);
	}

	private void updateView(int orientation) {
	}

	private final ScaleGestureDetector.OnScaleGestureListener mOnScaleGestureInHelp = new ScaleGestureDetector.OnScaleGestureListener() {

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			mAfterMove.x = 0;
			mAfterMove.y = 0;
			// Re-baselines the span so the next gesture measures growth from where this one
			// stopped.
			mBeforeScale = detector.getCurrentSpan();
			mNote.getCanvasHelper().updateScreenFrameBuffer();
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			mBeforeScale = detector.getCurrentSpan();
			mBeforeMove.x = detector.getFocusX();
			mBeforeMove.y = detector.getFocusY();
			return true;
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// After the target zoom is reached, further scaling is ignored for the rest of this
			// instance's life.
			if (mMotionEnd) {
				return false;
			}
			mAfterMove.x = detector.getFocusX();
			mAfterMove.y = detector.getFocusY();
			// Growth since the last applied event; when fingers close, the baseline is not
			// updated, so only spreading past the earlier widest span zooms again.
			float scale = detector.getCurrentSpan() - mBeforeScale;
			float ratio = mNote.getCanvasHelper().getZoomRatio();
			if (scale > 0) {
				// Each px of growth adds 0.002 plus a fixed 0.005: a 50 px spread at ratio 1.0
				// gives 1.0 + 0.1 + 0.005 = 1.105.
				ratio += scale * 0.002 + 0.005;
				if (ratio > 2f) {
					ratio = 2f;
				} else if (ratio < mNote.getCanvasHelper().getMinZoomRatio()) {
					ratio = mNote.getCanvasHelper().getMinZoomRatio();
				}
				// Reaching the cap zooms to exactly 2 at the current focus and reports completion
				// once; mMotionEnd blocks any repeat.
				if (ratio >= 2f) {
					mNote.getCanvasHelper().setZoom(mAfterMove.x,
							mAfterMove.y, 2f);
					mMotionEnd = true;
					mIResultListener.returnResult(mMotionEnd);
				} else {
					mNote.getCanvasHelper().setZoom(mAfterMove.x,
							mAfterMove.y, ratio);
				}

				mBeforeScale = detector.getCurrentSpan();

				mBeforeMove.x = mAfterMove.x;
				mBeforeMove.y = mAfterMove.y;
			}
			return true;
		}
	};
}
