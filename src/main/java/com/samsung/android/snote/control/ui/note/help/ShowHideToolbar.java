/*
 * Runs a help step that waits for a three-finger pinch or spread on a note canvas and reacts
 * according to mStep. The constructor builds a Note, refreshes its frame buffer, suppresses the
 * object context menu and routes every canvas touch to ThreeFingerDetector. ThreeFingerDetector
 * records each finger's down and up positions by pointer id. A third finger must land within 100
 * ms of the second one for the gesture to count. When the last finger lifts, the average distance
 * of the fingers from their centroid at the start and at the end decides between spread and pinch.
 * The outcome is reported through mIResultListener. In step 1 the activity is also told and
 * finished two seconds later.
 */
package com.samsung.android.snote.control.ui.note.help;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.engine.SpenContextMenuItemInfo;
import com.samsung.android.sdk.pen.engine.SpenControlListener;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.core.note.canvas.CanvasHelperListener;
import com.samsung.android.snote.control.ui.note.NoteActivity;
import com.samsung.android.snote.helpPopups.HelpPopup;

import java.util.ArrayList;

public class ShowHideToolbar {
	private final Note mNote;
	private long mTwofingerTime;
	private int mTouchCount;
	/**
	 * Static, so it holds the activity stored by the most recently constructed instance.
	 */
	private static Activity mActivity;
	/**
	 * Indexed by pointer id, so ids must stay below 10; both arrays are replaced with fresh ones
	 * after each completed gesture.
	 */
	Point[] mBeforeTouch = new Point[10];
	Point[] mAfterTouch = new Point[10];
	private boolean isMultiTouch = false;

	/**
	 * Selects which outcome completes the step: 0 reports a spread, 1 reports a pinch or no change
	 * and also finishes the activity.
	 */
	private int mStep = 0;
	private HelpPopup.IResultListener mIResultListener = null;

	private final CanvasHelperListener.CanvasHelperTouchListener mCanvasListener = new CanvasHelperListener.CanvasHelperTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The listener always returns false, so the canvas still handles every event, whatever
			// the detector decides.
			ThreeFingerDetector(event);

			return false;
		}

	};

	private static final Handler mMotionHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			((Activity) msg.obj).finish();

		}

	};

	public ShowHideToolbar(Activity activity, HelpPopup.IResultListener resultListener, int step) {
		mIResultListener = resultListener;
		mStep = step;

		mNote = new Note();

		mActivity = activity;

		mNote.getCanvasHelper().getSpenView().updateScreenFrameBuffer();
		updateView(mActivity.getResources().getConfiguration().orientation);
		mNote.getCanvasHelper().getSpenView().setControlListener(new SpenControlListener() {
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
					ArrayList<SpenContextMenuItemInfo> menus, ArrayList<Integer> styles, int pressType, PointF point) {
				return false;
			}

			@Override
			public boolean onClosed(ArrayList<SpenObjectBase> objects) {
				return false;
			}
		});

		mNote.getCanvasHelper().setCanvasHelperTouchListener(mCanvasListener);

	}

	public void onConfigurationChanged(Configuration newConfig) {
		updateView(newConfig.orientation);
	}

	private void updateView(int orientation) {

	}

	private boolean ThreeFingerDetector(MotionEvent ev) {

		boolean result = false;
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		// Index of the pointer that went down or up; for ACTION_DOWN and ACTION_MOVE this
		// evaluates to 0.
		int pointIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
		int pointID = ev.getPointerId(pointIndex);

		switch (action) {

			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:

				mBeforeTouch[pointID] = new Point((int) ev.getX(pointIndex), (int) ev.getY(pointIndex));

				// The second finger's arrival stamps mTwofingerTime, starting the window in which
				// a third finger must land.
				if (ev.getPointerCount() == 2) {
					mTwofingerTime = System.currentTimeMillis();
				}

				else if (!(ev.getPointerCount() < 3) && ((System.currentTimeMillis() - mTwofingerTime) < 100)) {
					// Three or more fingers within 100 ms of the second one arm the gesture and
					// fix how many pointers the lift will average over.
					isMultiTouch = true;
					mTouchCount = ev.getPointerCount();
				}

			break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:

				mAfterTouch[pointID] = new Point((int) ev.getX(pointIndex), (int) ev.getY(pointIndex));

				// During ACTION_POINTER_UP the count still includes the lifting pointer, so a
				// count of 1 means this is the final ACTION_UP.
				if (isMultiTouch && ev.getPointerCount() == 1) { // 3 finger
					Point beforePoint = new Point();
					Point afterPoint = new Point();
					float beforeLength = 0;
					float afterLength = 0;

					int sumX = 0, sumY = 0;
					// Assumes pointer ids 0 to mTouchCount-1; if any start point is missing, it
					// returns without resetting, so the armed state carries over.
					for (int i = 0; i < mTouchCount; i++) {

						if (mBeforeTouch[i] == null)
							return true;

						sumX += mBeforeTouch[i].x;
						sumY += mBeforeTouch[i].y;

					}

					// Integer centroid: starts at x 100, 200 and 150 give 450 / 3 = 150.
					beforePoint.x = sumX / mTouchCount;
					beforePoint.y = sumY / mTouchCount;

					for (int i = 0; i < mTouchCount; i++) {

						// Sums each finger's straight-line distance from the centroid, then
						// averages it, giving the spread of the hand.
						beforeLength += Math.sqrt(Math.pow(Math.abs(mBeforeTouch[i].x - beforePoint.x), 2)
							+ Math.pow(Math.abs(mBeforeTouch[i].y - beforePoint.y), 2));

					}

					beforeLength = beforeLength / mTouchCount;
					sumX = 0;
					sumY = 0;

					for (int i = 0; i < mTouchCount; i++) {

						if (mAfterTouch[i] == null) {
							return true;

						}
						sumX += mAfterTouch[i].x;
						sumY += mAfterTouch[i].y;

					}

					afterPoint.x = sumX / mTouchCount;
					afterPoint.y = sumY / mTouchCount;

					for (int i = 0; i < mTouchCount; i++) {
						afterLength += Math.sqrt(Math.pow(Math.abs(mAfterTouch[i].x - afterPoint.x), 2)
							+ Math.pow(Math.abs(mAfterTouch[i].y - afterPoint.y), 2));

					}
					afterLength = afterLength / mTouchCount;
					// Fingers 50 px from their centre at touch-down and 80 px at lift give 50 <
					// 80, a spread; equal or smaller values take the pinch branch.
					if (beforeLength < afterLength) {

						if (mStep == 0 && mIResultListener != null) {
							mIResultListener.returnResult(true);

						}
					} else {
						if (mStep == 1) {
							if (mActivity != null && mActivity instanceof NoteActivity) {
								((NoteActivity)mActivity).sendMsg();
							}
							// Finishes the activity two seconds after the pinch is reported.
							mMotionHandler.sendMessageDelayed(mMotionHandler.obtainMessage(0, mActivity), 2000);
							if (mIResultListener != null) {

								mIResultListener.returnResult(true);

							}
						}

					}
					// initialize

					mTwofingerTime = 0;
					// Clears the timing, the count and both position arrays so the next gesture
					// starts from nothing.
					mTouchCount = 0;
					mAfterTouch = new Point[10];
					mBeforeTouch = new Point[10];
					isMultiTouch = false;

				}

				else if (mTwofingerTime != 0) {
					// A two-finger touch that ends without arming the gesture drops its timestamp.
					mTwofingerTime = 0;

				}

			break;

			case MotionEvent.ACTION_MOVE:

				// More than 100 ms after the second finger without a third, the window closes.
				if (mTwofingerTime != 0 && (System.currentTimeMillis() - mTwofingerTime > 100)) {

					if (isMultiTouch) {
						result = true;
					}

					else {

						mTwofingerTime = 0;

					}
				}
				// The result is true while a three-finger gesture is armed or the 100 ms window is
				// still open.
				if ((mTwofingerTime == 0 || System.currentTimeMillis() - mTwofingerTime > 100) && !isMultiTouch) {
					result = false;
				} else {
					result = true;

				}

			break;

		}

		return result;
	}
}
