/*
 * A Gallery that records where the last single tap landed and turns each tap into a simulated
 * Enter key press. This lets the Gallery's own selection handling run for a tap. While that press
 * is being delivered, getTouchedView maps the stored point to the child under the finger; at any
 * other time it returns null. Touch input can be switched off entirely, and long presses do
 * nothing.
 */
package com.samsung.android.snote.view.filemanager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;
import com.samsung.android.snote.control.core.common.Log;

public class PageListView extends Gallery {
	private boolean mIsSingleTap = false;
	private Point mCurTouchPoint = null;
	private SMultiWindowActivity mMultiWindow;
 
	public PageListView(Context context) {
		super(context);
		mCurTouchPoint = new Point();
		mMultiWindow = new SMultiWindowActivity((Activity) context);
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		Rect rect  = null; //Set the window rect info to default
		// In multi-window mode the raw screen point is shifted by the window's top-left corner so
		// it lines up with the window. Without a rect, the raw point is kept.
		if (mMultiWindow.isMultiWindow()) {
			rect = mMultiWindow.getRectInfo();
			if (rect != null) {
				mCurTouchPoint.x = (int) e.getRawX() - rect.left;
				mCurTouchPoint.y = (int) e.getRawY() - rect.top;
			} else {
				mCurTouchPoint.x = (int) e.getRawX();
				mCurTouchPoint.y = (int) e.getRawY();
			}
		} else {
			mCurTouchPoint.x = (int) e.getRawX();
			mCurTouchPoint.y = (int) e.getRawY();
		}

		// The flag is set only around the synthetic key down and up, so only code reached from
		// those calls sees the tap point as valid.
		mIsSingleTap = true;
		super.onKeyDown(KeyEvent.KEYCODE_ENTER, null);
		super.onKeyUp(KeyEvent.KEYCODE_ENTER, null);
		mIsSingleTap = false;
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	private boolean isTouchable = true;

	public void setTouchable(boolean isTouch) {
		isTouchable = isTouch;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When not touchable, every event is reported as consumed, so nothing reaches the
		// Gallery's scrolling or tapping.
		if (isTouchable)
			return super.onTouchEvent(event);
		return true;
	}

	public View getTouchedView() {
		View item = null;
		Rect itemRect  = new Rect();
		if (mIsSingleTap) {
			for (int i = 0; i < getChildCount(); i++) {
				item = getChildAt(i);
				item.getGlobalVisibleRect(itemRect);
				if (itemRect.contains(mCurTouchPoint.x, mCurTouchPoint.y)) {
					return item;
				} else {
					item = null;
				}
			}
		}
		// Returns null when no child contains the point, because each miss resets item.
		return item;
	}

	public View getSelectedView(int v) {
		View selectedview = null;
		Log.i("PageListView", "getChildCount " + this.getChildCount() + " V " + v);
		// Index v counts the currently attached children, not adapter positions. An index past the
		// last child yields null.
		if (this.getChildCount() > v) {
			selectedview = this.getChildAt(v);
		}
		return selectedview;
	}
	
	public void destoryView() {
		mMultiWindow = null;
	}
}
