/*
 * A ViewPager that accepts touches only inside a screen band over the top of its pages, and can
 * freeze page scrolling on demand. The band is rebuilt lazily from the laid-out bounds and the
 * pager's screen position, and is cleared whenever layout changes. The touch listener installed in
 * init filters events against the band and forwards accepted ones to the listener set with
 * setRecentTouchListener. onInterceptTouchEvent marks gestures that began inside the band so they
 * can finish even if they leave it. Holding page scroll cancels the running gesture once and
 * blocks arrow-key paging.
 */
package com.samsung.android.snote.view.filemanager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;
import com.samsung.android.snote.R;

public class RecentViewPager extends ViewPager {
	public static final int MODE_DEFAULT = 0;
	public static final int MODE_MOVE = 1;
	private boolean mIsTouchable = true;
	private boolean mIsTouching = false;
	private boolean mIsTouchCancelUpdate = false;
	private boolean mIsPageScrollHold = false;
	private float mPreX = 0;
	private int mMode = 0;
	private Rect mLayoutRect = null;
	private Rect mTouchableRect = null;
	private View mChildView = null;
	private View.OnTouchListener mTouchListener = null;
	private final Context mContext;
	private SMultiWindowActivity mMultiWindow = null;

	public RecentViewPager(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public RecentViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public void setMode(int mode) {
		mMode = mode;
	}

	public int getMode() {
		return mMode;
	}

	private void init() {
		mChildView = null;
		mIsTouchable = true;
		mIsPageScrollHold = false;
		mIsTouchCancelUpdate = false;
		mLayoutRect = new Rect();
		mLayoutRect.setEmpty();
		mTouchableRect = new Rect();
		mTouchableRect.setEmpty();
		mMode = MODE_DEFAULT;
		mMultiWindow = new SMultiWindowActivity((Activity) mContext);

		setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				boolean consumed = false;

				// An empty band is rebuilt before use. In multi-window mode it is rebuilt on every
				// event because the window can move on screen.
				if (mTouchableRect.isEmpty() || (mMultiWindow != null && mMultiWindow.isMultiWindow())) {
					getTouchableRect(mTouchableRect);
				}

				// Move mode lets every event through, wherever it lands and whether or not touch
				// is enabled.
				if ((mIsTouchable && mTouchableRect.contains((int) event.getRawX(), (int) event.getRawY())) || (MODE_MOVE == mMode)) {
					if (mTouchListener != null) {
						consumed = mTouchListener.onTouch(v, event);
					}

					if (MotionEvent.ACTION_UP == event.getAction()) {
						mIsTouching = false;
					}

				} else {
					// A gesture that began inside the band is passed on unconsumed until its
					// ACTION_UP. Stray events outside the band are swallowed.
					if (mIsTouching) {
						if (MotionEvent.ACTION_UP == event.getAction()) {
							mIsTouching = false;
						}
						consumed = false;
					} else {
						consumed = true;
					}
				}
				return consumed;
			}
		});
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Left and right arrow keys are swallowed while scrolling is held or touch is off; all
		// other keys always go through.
		if ((!mIsPageScrollHold && mIsTouchable) || ((KeyEvent.KEYCODE_DPAD_LEFT != event.getKeyCode()) && (KeyEvent.KEYCODE_DPAD_RIGHT != event.getKeyCode()))) {
			return super.dispatchKeyEvent(event);
		}
		return true;
	}

	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (changed) {
			mLayoutRect.set(left, top, right, bottom);
			// Emptying the band makes the next touch rebuild it against the new bounds.
			mTouchableRect.setEmpty();
		}
		super.onLayout(changed, left, top, right, bottom);
	}

	public void onViewAdded(View child) {
		mChildView = child;
		super.onViewAdded(child);
	}

	public boolean onTouchEvent(MotionEvent event) {
		boolean consumed = false;
		if (mIsPageScrollHold) {
			// The first event after a hold starts is rewritten to ACTION_CANCEL and fed once to
			// both the touch and intercept handlers, so any drag already begun is dropped. Later
			// events are ignored until the hold is released, which rearms this.
			if (!mIsTouchCancelUpdate) {
				event.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(event);
				super.onInterceptTouchEvent(event);
				mIsTouchCancelUpdate = true;
			}
		} else {
			mIsTouchCancelUpdate = false;

			try {
				consumed = super.onTouchEvent(event);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}

		}

		return consumed;
	}

	public void setPageScrollHold(boolean set) {
		mIsPageScrollHold = set;
	}

	public boolean getPageScrollHold() {
		return mIsPageScrollHold;
	}

	/** Marks whether a touch on the covers is in progress, as a down event in the band does. */
	public void setTouched(boolean touched) {
		mIsTouching = touched;
	}

	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (mTouchableRect.isEmpty() || (mMultiWindow != null && mMultiWindow.isMultiWindow())) {
			getTouchableRect(mTouchableRect);
		}

		if (MotionEvent.ACTION_DOWN == event.getAction()) {
			mPreX = event.getRawX();
			if (mIsTouchable && !mIsPageScrollHold && mTouchableRect.contains((int) event.getRawX(), (int) event.getRawY())) {
				mIsTouching = true;
			}
		} else if (MotionEvent.ACTION_MOVE == event.getAction()) {
			// A horizontal move while touch is off or scrolling is held returns false, so the
			// pager never takes over the gesture to page.
			if (event.getRawX() != mPreX) {
				if (!mIsTouchable || mIsPageScrollHold) {
					return false;
				}
			}
		}
		return super.onInterceptTouchEvent(event);
	}

	public void setRecentTouchListener(OnTouchListener listener) {
		mTouchListener = listener;
	}

	public void setTouchRectOffsetY(int x, int y) {
		// The shift lasts only until the band is next rebuilt or a layout change empties it.
		mTouchableRect.offset(x, y);
	}

	private void getTouchableRect(Rect rect) {
		int left = mLayoutRect.left;
		int top = 0;
		int right = mLayoutRect.right;
		int bottom = 0;
		int[] coordinates = new int[2];
		int coveroffset = getResources().getDimensionPixelSize(R.dimen.filemanager_recentlist_item_cover_margin_top);
		int coverheight = getResources().getDimensionPixelSize(R.dimen.filemanager_recentlist_item_cover_height);

		// Without a child, top and bottom stay 0, giving an empty band that is rebuilt on every
		// event until a child is added.
		if (null != mChildView) {
			getLocationOnScreen(coordinates);
			left = coordinates[0];
			top = coordinates[1];
			right = left + mLayoutRect.width();
			// The band runs from the pager's top on screen down by the cover margin plus the cover
			// height, and spans the layout's width from the pager's left on screen.
			bottom = top + coveroffset + coverheight;
		}
		rect.set(left, top, right, bottom);
	}

	public void setTouchable(boolean isTouchable) {
		mIsTouchable = isTouchable;
	}

	public void setScrollMode(int mode) {
		setOverScrollMode(mode);
	}

	public void destoryView() {
		mMultiWindow = null;
		if (mChildView != null) {
			mChildView = null;
		}
	}
}
