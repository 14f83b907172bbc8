/*
 * Runs a swipe exercise for a help screen: it builds a Note, prepares its canvas for the given
 * step, sets the zoom by screen orientation and routes canvas touches to a single-pointer swipe
 * listener. A drag that ends left of its starting point marks the motion complete, and in step 1 a
 * finger drag also pans the page. On lift, a completed motion is reported to the result listener;
 * in step 1 the activity is also messaged and finished two seconds later. onConfigurationChanged
 * reapplies the zoom after rotation.
 */
package com.samsung.android.snote.control.ui.note.help;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.core.note.canvas.CanvasConfigSpec;
import com.samsung.android.snote.control.core.note.canvas.CanvasHelperListener;
import com.samsung.android.snote.control.ui.note.NoteActivity;
import com.samsung.android.snote.helpPopups.HelpPopup;

public class ChangeMode {
	private boolean mMotionEnd = false;
	private int mStep = 0;
	private final Note mNote;
	/**
	 * Reached by mMotionHandler, which finishes the activity this instance was built with.
	 */
	private Activity mActivity;
	private final static int TWO_FINGER_TOUCH_COUNT = 2;

	private final HelpPopup.IResultListener mIResultListener;
	private float mBeforePointMoveX = 0f;
	private float mCurrentPointMoveX = 0f;
	/**
	 * Raw X where the current touch went down, reset to 0 on lift; the motion counts only once the
	 * finger moves left of it.
	 */
	private float mBeforePointX = 0f;


	public ChangeMode(Activity activity, HelpPopup.IResultListener listener, int step) {
		mIResultListener = listener;
		mStep = step;
		mActivity = activity;
        mNote = new Note();
        Handler h = new Handler();
        // Posted to the current thread's looper, so the frame buffer refresh runs after the
        // constructor's mode, tool and zoom setup has finished.
        h.post(new Runnable() {
            @Override
            public void run() {
                if (mNote.getCanvasHelper().getSpenView() != null) {
                    mNote.getCanvasHelper().getSpenView().updateScreenFrameBuffer();
                }
            }
		});
        // Step 0 uses pen mode without pen-only; every other step passes 0 as the tool action for
        // both finger and stylus.
        if (mStep == 0) {
      		mNote.getCanvasHelper().setCanvasMode(CanvasConfigSpec.CanvasMode.CANVAS_MODE_PEN);
      		mNote.getCanvasHelper().setPenOnly(false);
        } else {
        	mNote.getCanvasHelper().getSpenView().setToolTypeAction(MotionEvent.TOOL_TYPE_FINGER, 0);
        	mNote.getCanvasHelper().getSpenView().setToolTypeAction(MotionEvent.TOOL_TYPE_STYLUS, 0);
        }
        mNote.getCanvasHelper().setCanvasHelperTouchListener(mCanvasListener);
        int orientation = mActivity.getResources().getConfiguration().orientation;
		updateView(orientation);
	}
	
	 /**
	  * Any orientation other than landscape, including undefined, takes the second setZoom call.
	  */
	 private void updateView(int orientation){
			if(orientation == Configuration.ORIENTATION_LANDSCAPE ){
				mNote.getCanvasHelper().setZoom(550f, 0, 2.5f);
			}else{
				mNote.getCanvasHelper().setZoom(550f, 0, 1.5f);
			}
	    }
		
	private final Handler mMotionHandler = new Handler() {
		public void handleMessage(Message msg) {
			mActivity.finish();
		}
	};

	private final CanvasHelperListener.CanvasHelperTouchListener mCanvasListener = new CanvasHelperListener.CanvasHelperTouchListener() {
		public boolean onTouch(View v, MotionEvent e) {
			return mSweepListenerInHelp.onTouch(v, e);
		}
	};


	private final View.OnTouchListener mSweepListenerInHelp = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent e) {
           	// Events with exactly two pointers return false and are left unconsumed by this
           	// listener.
           	if(e.getPointerCount() == TWO_FINGER_TOUCH_COUNT){
            	return false;
            }
			boolean consumed = true;
			int action = e.getAction() & MotionEvent.ACTION_MASK;
			switch (action) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_POINTER_DOWN: {
					// In step 1 a stylus is rejected: the event becomes a cancel, a toast asks for
					// a finger, and no start point is recorded.
					if (mStep == 1 && e.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS) {
						e.setAction(MotionEvent.ACTION_CANCEL);
						Toast.makeText(mActivity, R.string.string_try_again_with_your_finger, Toast.LENGTH_SHORT).show();
						return true;
					} else {
						mBeforePointMoveX = e.getRawX();
					}
					mBeforePointX = e.getRawX();
					break;
				}
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
					mBeforePointX = 0f;
					mNote.getCanvasHelper().updateScreenFrameBuffer();
					// mMotionEnd is cleared after each report, so every completed swipe is
					// reported exactly once.
					if (mMotionEnd) {
						if(mStep == 1) {
							if(mActivity !=null && mActivity instanceof NoteActivity ) {
								((NoteActivity) mActivity).sendMsg();
							}
							mMotionHandler.sendEmptyMessageDelayed(0, 2000);
							if (mIResultListener != null) {
								mIResultListener.returnResult(mMotionEnd);
							}
						}
						else {
							if (mIResultListener != null) {
								mIResultListener.returnResult(mMotionEnd);
							}
						}
						mMotionEnd = false;
					}
					return consumed;
				case MotionEvent.ACTION_MOVE:
					mCurrentPointMoveX = e.getRawX();
					// Half the raw X change since the last event; it is subtracted, so a leftward
					// drag raises pan.x. Example: moving from 400 to 360 gives moveX -20 and pan.x
					// grows by 20.
					float moveX = ((mCurrentPointMoveX - mBeforePointMoveX) / 2);
					PointF mPanDeltaPoint = mNote.getCanvasHelper().getPan();
					mPanDeltaPoint.x -= moveX;

					if (mPanDeltaPoint.x < 0) {
						mPanDeltaPoint.x = 0f;
					}
					// pan.x is kept between 0 and page width minus width over zoom ratio; e.g.
					// width 1000 at ratio 2.5 gives 600, and a ratio below 1 gives a negative
					// bound that is clamped to 0.
					float maxPoint = mNote.getCurrentPageDoc().getWidth() -
							mNote.getCurrentPageDoc().getWidth() / mNote.getCanvasHelper().getZoomRatio();
					if (maxPoint < 0) {
						maxPoint = 0f;
					}
					if (mPanDeltaPoint.x > maxPoint) {
						mPanDeltaPoint.x = maxPoint;
					}
					// Compares against the down point, not the previous event, so a drag that
					// turns back right still counts while left of it; only a step-1 finger applies
					// the pan.
					if (mBeforePointX > mCurrentPointMoveX) {
						if (mStep == 1 && e.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER) {
							mNote.getCanvasHelper().setPan(mPanDeltaPoint);
						}
						mMotionEnd = true;
					}
					mBeforePointMoveX = mCurrentPointMoveX;
					break;
			}
			return consumed;
		}
	};

	public void onConfigurationChanged(Configuration config) {
		updateView(config.orientation);
	}

}
