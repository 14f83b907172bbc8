/*
 * Runs a panning exercise for a help screen: it builds a Note, sets the finger tool action,
 * installs a control listener whose callbacks do nothing, zooms by orientation and routes canvas
 * touches by step. Step 0 goes to a one-finger listener that pans when the finger drags left and
 * reports its flag on every lift. Any other step goes to a two-finger listener that pans only
 * while both fingers move left, and on lift after a successful gesture messages the activity,
 * reports success and finishes the activity two seconds later. Both listeners keep previous X
 * positions in fields that persist across events.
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
import com.samsung.android.snote.helpPopups.HelpPopup;

import java.util.ArrayList;

public class PanFinger {
	/**
	 * The activity this exercise runs in; mMotionHandler finishes this activity.
	 */
	private Activity mActivity;
	private float mBeforeFirstPointMoveX = 0f;
	private float mBeforeSecondPointMoveX = 0f;
	private float mCurrentFirstPointMoveX = 0f;
	private float mCurrentSecondPointMoveX = 0f;
	private float mBeforePointMoveX = 0f;
	private float mCurrentPointMoveX = 0f;
	private boolean mPanningOk = false;
	private boolean mTwoPanningOk = false;
	private int mStep = 0;
	private final Note mNote;
	private final static int TWO_FINGER_TOUCH_COUNT = 2;
	private final HelpPopup.IResultListener mIResultListener;

	public PanFinger(Activity activity, HelpPopup.IResultListener listen, int step) {
		mIResultListener = listen;
		mStep = step;
		mActivity = activity;
		mNote = new Note();
		Handler h = new Handler();
		// Posted to the current thread's looper, so the frame buffer refresh runs after the
		// constructor's setup has finished.
		h.post(new Runnable() {
			@Override
			public void run() {
				if (mNote.getCanvasHelper().getSpenView()!= null){
					mNote.getCanvasHelper().getSpenView().updateScreenFrameBuffer();
				}
			}
		});
		mNote.getCanvasHelper().getSpenView().setToolTypeAction(MotionEvent.TOOL_TYPE_FINGER, 0);
		mNote.getCanvasHelper().getSpenView().setControlListener(new SpenControlListener(){

        	@Override
        	public void onRotationChanged(float arg0, SpenObjectBase arg1) {
        	}
			@Override
			public void onRectChanged(RectF arg0, SpenObjectBase arg1) {
			}

			@Override
			public void onObjectChanged(ArrayList<SpenObjectBase> arg0) {
		
			}

			@Override
			public boolean onMenuSelected(ArrayList<SpenObjectBase> arg0,
			int arg1) {
				return false;
			}
			@Override
			public boolean onCreated(ArrayList<SpenObjectBase> arg0,
					ArrayList<Rect> arg1,
					ArrayList<SpenContextMenuItemInfo> arg2,
					ArrayList<Integer> arg3, int arg4, PointF arg5) {
				return false;
			}
			@Override
			public boolean onClosed(ArrayList<SpenObjectBase> arg0) {
				return false;
			}
		});
		mNote.getCanvasHelper().setCanvasHelperTouchListener(mCanvasListener);
		int orientation = mActivity.getResources().getConfiguration().orientation;
		updateView(orientation);
	}

	public void onConfigurationChanged(Configuration config) {
		updateView(config.orientation);
	}

   /**
    * Any orientation other than landscape takes the second setZoom call; onConfigurationChanged
    * calls this again after rotation.
    */
   private void updateView(int orientation){
		if(orientation == Configuration.ORIENTATION_LANDSCAPE){
			mNote.getCanvasHelper().setZoom(550f, 0, 2.5f);
		}else{
			mNote.getCanvasHelper().setZoom(550f, 0, 1.5f);
		}
    }

	private final CanvasHelperListener.CanvasHelperTouchListener mCanvasListener = new CanvasHelperListener.CanvasHelperTouchListener() {
		  public boolean onTouch(View v, MotionEvent e) {
		     	if(mStep == 0) { //one finger pan.
	     		    return mPanningListener.onTouch(v, e);
		     	} else { //two finger pan.
		     		return mTwoFingerListener.onTouch(v, e);
		     	}
		   }
		};
		
	private final View.OnTouchListener mPanningListener = new View.OnTouchListener() {
	@Override
	public boolean onTouch(View v, MotionEvent e) {
		{
			// Events whose first pointer is not a finger are ignored, yet still consumed because
			// the method always returns true.
			if (e.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER) {
				int action = e.getAction() & MotionEvent.ACTION_MASK;
				switch (action) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_POINTER_DOWN: {
						mBeforePointMoveX = e.getRawX();
						break;
					}
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_POINTER_UP:
						// Reported on every lift; mPanningOk is never cleared, so after one
						// leftward drag every later lift reports true.
						mIResultListener.returnResult(mPanningOk);
						mNote.getCanvasHelper().updateScreenFrameBuffer();
						break;
					case MotionEvent.ACTION_MOVE: {
						mCurrentPointMoveX = e.getRawX();
						// Half the raw X change is subtracted from pan.x, so a leftward drag raises it.
						// Example: 400 to 360 gives -20, pan.x rises by 20 up to the bound.
						float moveX = (mCurrentPointMoveX - mBeforePointMoveX) / 2;
						PointF mPanDeltaPoint = mNote.getCanvasHelper().getPan();
						mPanDeltaPoint.x -= moveX;
						if (mPanDeltaPoint.x < 0) {
							mPanDeltaPoint.x = 0f;
						}
						// Upper bound is page width minus page width over zoom ratio, e.g. 1000 -
						// 1000 / 1.5 gives about 333; a negative result is clamped to 0.
						float maxPoint = mNote.getCurrentPageDoc().getWidth() -
								mNote.getCurrentPageDoc().getWidth() / mNote.getCanvasHelper().getZoomRatio();
						if (maxPoint < 0) {
							maxPoint = 0f;
						}
						if (mPanDeltaPoint.x > maxPoint) {
							mPanDeltaPoint.x = maxPoint;
						}
						// The pan is applied only when the finger moved left since the last event;
						// a rightward move computes a pan and discards it.
						if (mBeforePointMoveX > mCurrentPointMoveX) {
							mPanningOk = true;
							mNote.getCanvasHelper().setPan(mPanDeltaPoint);
						}
						mBeforePointMoveX = mCurrentPointMoveX;
						break;
					}
				}
			}
		}
		return true;
	}
	};

	private final View.OnTouchListener mTwoFingerListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent e) {
			if (e.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER) {
				if (mNote.getCanvasHelper() == null) {
					return false;
				}				
				int action = e.getAction() & MotionEvent.ACTION_MASK;
				// Only exactly two pointers drive the gesture; any other count clears
				// mTwoPanningOk and returns false, so dropping to one finger loses the progress.
				if (e.getPointerCount() == TWO_FINGER_TOUCH_COUNT) {
					switch (action) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_POINTER_DOWN: {
						// Uses view-relative X of pointers 0 and 1, unlike the raw X used by the
						// one-finger listener.
						mBeforeFirstPointMoveX = e.getX(0);
						mBeforeSecondPointMoveX = e.getX(1);
						break;
					}
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_POINTER_UP:
						// ACTION_POINTER_UP arrives while both pointers are still counted, so
						// lifting either finger after a successful gesture ends the exercise here.
						if (mTwoPanningOk) {
							if(mActivity !=null && mActivity instanceof NoteActivity ) {
								((NoteActivity) mActivity).sendMsg();
							}
							mMotionHandler.sendEmptyMessageDelayed(0, 2000);
							if (mIResultListener != null) {
								mIResultListener.returnResult(mTwoPanningOk);
							}
						}
						return false;
					case MotionEvent.ACTION_MOVE: {
						mCurrentFirstPointMoveX = e.getX(0);
						mCurrentSecondPointMoveX = e.getX(1);
						// Average X change of both fingers; e.g. 500 to 480 and 300 to 290 gives
						// (-20 + -10) / 2 = -15, raising pan.x by 15.
						float moveX = (mCurrentFirstPointMoveX - mBeforeFirstPointMoveX
								+ (mCurrentSecondPointMoveX - mBeforeSecondPointMoveX)) / 2;
						PointF mPanDeltaPoint = mNote.getCanvasHelper().getPan();
						mPanDeltaPoint.x -= moveX;
						if (mPanDeltaPoint.x < 0) {
							mPanDeltaPoint.x = 0f;
						}
						// This bound subtracts the canvas width over zoom ratio, not the page
						// width as in the one-finger case.
						float maxPoint = mNote.getCurrentPageDoc().getWidth() -
								mNote.getCanvasHelper().getWidth() / mNote.getCanvasHelper().getZoomRatio();
						if (maxPoint < 0) {
							maxPoint = 0f;
						}
						if (mPanDeltaPoint.x > maxPoint) {
							mPanDeltaPoint.x = maxPoint;
						}
						// Both fingers must move left since the last event for the pan to apply
						// and the gesture to count.
						if (mBeforeFirstPointMoveX > mCurrentFirstPointMoveX 
								&& mBeforeSecondPointMoveX > mCurrentSecondPointMoveX) {
							mTwoPanningOk = true;
							mNote.getCanvasHelper().setPan(mPanDeltaPoint);
						}
						mBeforeSecondPointMoveX = mCurrentSecondPointMoveX;
						mBeforeFirstPointMoveX = mCurrentFirstPointMoveX;
						return true;
					}
					default :
						break;
					}
				} else {
					mTwoPanningOk = false;
				}
				return false;
			}
			// Events from a non-finger tool are consumed without effect.
			return true;
		}
	};
	
	/**
	 * Finishes this instance's activity when the delayed message arrives.
	 */
	private final Handler mMotionHandler = new Handler() {
		public void handleMessage(Message msg) {
			mActivity.finish();
		}
	};
}
