/*
 * Runs a help exercise in which a one-finger horizontal sweep pans a zoomed note page. The
 * constructor builds a Note, suppresses the canvas's object context menu and sets a fixed zoom for
 * the current orientation. It then routes canvas touches through mCanvasListener to
 * mSweepListenerInHelp. That listener shifts the pan while the finger is left of where it went
 * down. After such a pan, lifting the finger notifies NoteActivity and schedules mMotionHandler to
 * finish the activity two seconds later.
 */
package com.samsung.android.snote.control.ui.note.help;

import android.app.Activity;
import android.content.res.Configuration;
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

import java.util.ArrayList;

public class PanPen {
	/**
	 * Held per instance; the finish message carries it, so the static handler finishes the
	 * activity of the PanPen that sent the message.
	 */
	private Activity mActivity;
	private final Note mNote;

	private static final int TWO_FINGER_TOUCH_COUNT = 2;
	private boolean mMotionEnd = false;
	/**
	 * Any message finishes the activity in msg.obj; the sweep listener sends one 2000 ms after a
	 * lift that followed a pan.
	 */
	private static final Handler mMotionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			((Activity) msg.obj).finish();
		}
	};

	/**
	 * Raw X of the previous event, so each move pans by the step since the last event rather than
	 * since touch-down.
	 */
	private float mBeforePointMoveX = 0;
	private float mCurrentPointMoveX = 0;
	/**
	 * Raw X at touch-down, used only to tell whether the finger is now left of its starting point.
	 */
	private float mBeforePointX = 0;

	private final CanvasHelperListener.CanvasHelperTouchListener mCanvasListener = new CanvasHelperListener.CanvasHelperTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// Field initializers run before the constructor body, so mSweepListenerInHelp is set
			// by the time a touch arrives; returning false leaves the event to the canvas.
			mSweepListenerInHelp.onTouch(v, event);

			return false;
		}
	};

	public PanPen(Activity activity) {
		mActivity = activity;
		mNote = new Note();

		// Force clears buffer
		Handler handler = new Handler();
		// The runnable runs on a later pass of this thread's message queue, after the constructor
		// has finished.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if(mNote.getCanvasHelper().getSpenView() != null) {
					mNote.getCanvasHelper().getSpenView().updateScreenFrameBuffer();
				}
			}
		});

		mNote.getCanvasHelper().getSpenView().setToolTypeAction(1, 0);

		// Make default menu do not display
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
		// Applies the orientation zoom once at start; onConfigurationChanged reapplies it on
		// rotation.
		updateView(mActivity.getResources().getConfiguration().orientation);
	}

	private void updateView(int orientation) {
		// Landscape uses zoom ratio 2.5 and every other orientation 1.5, with the same first two
		// arguments.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mNote.getCanvasHelper().setZoom(550f, 0, 2.5f);
		} else {
			mNote.getCanvasHelper().setZoom(550f, 0, 1.5f);
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		updateView(newConfig.orientation);
	}

	private final View.OnTouchListener mSweepListenerInHelp = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Events from a non-finger tool are consumed without changing any state.
			if (event.getToolType(0) != MotionEvent.TOOL_TYPE_FINGER) {
				return true;
			}
			// Two-pointer events return false before any tracking, so only single-finger sweeps
			// pan.
			if (event.getPointerCount() == TWO_FINGER_TOUCH_COUNT) {
				return false;
			}
			float moveX = 0;
			int sum = event.getAction() & MotionEvent.ACTION_MASK;

			switch (sum) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				mBeforePointMoveX = event.getRawX();
				mBeforePointX = event.getRawX();
				break;
			case MotionEvent.ACTION_MOVE:
				mCurrentPointMoveX = event.getRawX();

				// Half the raw finger travel, inverted on the next line: moving from x=400 to
				// x=300 gives moveX=-50, so pan x grows by 50.
				moveX = (mCurrentPointMoveX - mBeforePointMoveX) / 2f;
				PointF move = mNote.getCanvasHelper().getPan();
				move.x -= moveX;
				if (move.x < 0) {
					move.x = 0;
				}
				// Largest pan that keeps the zoomed page on screen: width 1000 at ratio 2.5 gives
				// 1000 - 400 = 600, clamped to 0 if negative.
				float maxX = mNote.getCurrentPageDoc().getWidth() - (mNote.getCurrentPageDoc().getWidth() / mNote.getCanvasHelper().getZoomRatio());
				if (maxX < 0) {
					maxX = 0;
				}
				if (move.x > maxX) {
					move.x = maxX;
				}
				// The clamped pan is applied only while the finger is left of its touch-down
				// point; a rightward sweep still updates the baseline below but never pans.
				if (mBeforePointX > mCurrentPointMoveX) {
					mNote.getCanvasHelper().setPan(move);
					mMotionEnd = true;
				}
				mBeforePointMoveX = mCurrentPointMoveX;
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				mBeforePointX = 0;
				mNote.getCanvasHelper().updateScreenFrameBuffer();
				// mMotionEnd is cleared here, so only the lift after a pan sends the message and
				// schedules the finish.
				if (mMotionEnd) {
					mMotionEnd = false;
					if (mActivity != null && mActivity instanceof NoteActivity) {
						((NoteActivity)mActivity).sendMsg();
					}
					mMotionHandler.sendMessageDelayed(mMotionHandler.obtainMessage(0, mActivity), 2000);
				}
				return true;
			}
			return true;
		}
	};
}
